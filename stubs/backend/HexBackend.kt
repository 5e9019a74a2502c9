/*
 * Stand-in for the Hex backend, a server that can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver. It checks each request's signature (hts/hid, as ParamMerger.sign makes
 * them, with HostParams' secret), keeps users in memory and answers eligibility, login (the user
 * and the features of features.json) and add-time. Errors are 4xx with {"err":{code,domain,msg}}.
 */
package backend

import app.params.HostParams
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.TreeMap

class HexBackend(
    port: Int,
    private val knownHostApps: Set<String>,
    private val maxUnits: Int = 200,
    private val millisPerUnit: Long = 10_000,
    private val features: File = File("stubs/backend/features.json"),
    private val secret: String = HostParams("").getSecretKey()
) {
    private class StoredUser(val uid: String, val country: String) {
        var units = 0
        var milestone = 0
        var timePlayed = 0L
        var unpaidMillis = 0L
    }

    private class Refusal(val status: Int, val domain: String, message: String) : Exception(message)

    private val users = HashMap<String, StoredUser>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/user/eligibility") { answer(it) { params -> eligibility(params) } }
        server.createContext("/user/login") { answer(it) { params -> login(params, it) } }
        server.createContext("/user/time") { answer(it) { params -> addTime(params) } }
        // The install link: a page that sends the browser on to the store.
        server.createContext("/install") {
            it.responseHeaders.add("Location", "market://details?id=com.brinetia.brinetia")
            it.sendResponseHeaders(302, -1)
            it.close()
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange, handle: (Map<String, String>) -> JsonObject) {
        val (status, body) = try {
            val params = formParams(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            checkSignature(params)
            200 to synchronized(users) { handle(params) }
        } catch (refusal: Refusal) {
            val err = JsonObject()
            err.addProperty("code", refusal.status)
            err.addProperty("domain", refusal.domain)
            err.addProperty("msg", refusal.message)
            refusal.status to JsonObject().apply { add("err", err) }
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun formParams(body: String): Map<String, String> = body.split('&')
        .map { it.split('=', limit = 2) }
        .filter { it.size == 2 }
        .associate { it[0] to URLDecoder.decode(it[1], "UTF-8") }

    /** The hid a client must send: SHA-1 of the sorted params but hid, uid and did, then the secret. */
    private fun checkSignature(params: Map<String, String>) {
        val hid = params["hid"]
        if (hid == null || params["hts"] == null) throw Refusal(401, "auth", "Unsigned request")
        val text = StringBuilder()
        TreeMap(params).filterKeys { it !in setOf("hid", "uid", "did") }
            .forEach { (key, value) -> text.append(key).append('=').append(value).append('&') }
        text.append(secret)
        val ascii = text.map { if (it.code < 128) it else '0' }.joinToString("")
        val digest = MessageDigest.getInstance("SHA-1").digest(ascii.toByteArray(Charsets.ISO_8859_1))
        if (digest.joinToString("") { "%02x".format(it) } != hid) throw Refusal(401, "auth", "Invalid signature")
    }

    private fun eligibility(params: Map<String, String>): JsonObject {
        if (params["uid"].isNullOrEmpty()) throw Refusal(400, "eligibility", "No user id")
        if (params["hostApp"] !in knownHostApps) throw Refusal(403, "eligibility", "Host app not eligible")
        return JsonObject().apply { addProperty("eligible", true) }
    }

    private fun login(params: Map<String, String>, exchange: HttpExchange): JsonObject {
        val uid = params["uid"]
        if (uid.isNullOrEmpty()) throw Refusal(400, "login", "No user id")
        val country = exchange.requestHeaders.getFirst("accept-language").orEmpty().uppercase()
        val user = users.getOrPut(uid) { StoredUser(uid, country) }
        return JsonObject().apply {
            add("user", json(user))
            add("features", JsonParser.parseString(features.readText()))
        }
    }

    private fun addTime(params: Map<String, String>): JsonObject {
        val user = users[params["uid"]] ?: throw Refusal(404, "time", "Unknown user")
        val millis = params["time"]?.toLongOrNull()?.takeIf { it >= 0 } ?: throw Refusal(400, "time", "Invalid time")
        user.timePlayed += millis
        user.unpaidMillis += millis
        val earned = (user.unpaidMillis / millisPerUnit).toInt()
        user.unpaidMillis %= millisPerUnit
        val before = user.units
        user.units = minOf(maxUnits, user.units + earned)
        if (before < maxUnits && user.units == maxUnits) user.milestone++
        return JsonObject().apply { add("updatedUser", json(user)) }
    }

    private fun json(user: StoredUser) = JsonObject().apply {
        addProperty("uid", user.uid)
        addProperty("credits", user.units)
        addProperty("maxUnits", maxUnits)
        addProperty("timePlayed", user.timePlayed)
        addProperty("milestone", user.milestone)
        addProperty("installLink", baseUrl + "install")
        addProperty("country", user.country)
    }
}
