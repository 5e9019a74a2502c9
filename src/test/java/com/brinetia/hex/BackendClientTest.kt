/*
 * Robolectric tests of the backend client. They cover request signing by ParamMerger, the
 * parameters RequestInterceptor adds to GET queries and POST forms, and how ErrorMapper turns
 * exceptions into Failure results. A full eligibility, login and add-time exchange runs against
 * the backend from TestSupport. Signatures are checked by recomputing a lowercase hex SHA-1 over
 * the expected sorted parameter string.
 */
package com.brinetia.hex

import app.network.RequestInterceptor
import app.params.HostParams
import app.result.Failure
import app.result.Success
import app.signing.ParamMerger
import com.brinetia.hex.TestSupport.context
import error.ErrorMapper
import error.RemoteApi
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playtime.PlayTimeTracker
import retrofit2.HttpException
import java.io.IOException
import java.security.MessageDigest

/** The backend client: signing, the interceptor, error mapping and a round trip. */
@RunWith(RobolectricTestRunner::class)
class BackendClientTest {

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Hashes the ISO-8859-1 bytes and writes each byte as two lowercase hex digits, giving the
     * 40-character form compared against hid.
     */
    private fun sha1(text: String) =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.ISO_8859_1)).joinToString("") { "%02x".format(it) }

    @Test
    fun signatureHashesSortedDecodedParamsButIdsThenSecret() {
        // The keys are unsorted, one value is URL-encoded, the uid and did ids are present and one
        // value is non-ASCII. One signature therefore covers ordering, decoding and exclusion.
        val hashed = mutableMapOf("z" to "1", "a" to "x%20y", "uid" to "u1", "did" to "d1", "n" to "é")
        val added = mutableMapOf<String, String>()

        ParamMerger.sign(hashed, added, "s")

        val hts = added.getValue("hts")
        assertEquals(hts, hashed["hts"])
        // Expected input: keys sorted, a decoded to "x y", uid and did left out, n given as 0, and
        // "&s" appended last.
        assertEquals(sha1("a=x y&hts=$hts&n=0&z=1&s"), added["hid"])
    }

    /** The request as it leaves the interceptor, answered without a network. */
    private fun intercepted(request: Request): Request {
        var sent: Request? = null
        // The capturing interceptor is added to the builder after RequestInterceptor's setup. It
        // records the request it receives and answers 200 with an empty JSON body, so no network
        // is used.
        val client = RequestInterceptor.client(OkHttpClient(), HostParams("host.app")).newBuilder()
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }.build()
        client.newCall(request).execute().close()
        return sent!!
    }

    @Test
    fun interceptorAddsVersionHostAndSignatureToGetAndPost() {
        val get = intercepted(Request.Builder().url("http://127.0.0.1/x?uid=u1").build())
        assertEquals("1.2.2", get.url.queryParameter("version"))
        assertEquals("host.app", get.url.queryParameter("hostApp"))
        val hts = get.url.queryParameter("hts")
        // The query's uid stays out of the hash, which covers only hostApp, hts and version in
        // sorted order, followed by the key string.
        assertEquals(sha1("hostApp=host.app&hts=$hts&version=1.2.2&SECRET_KEY_PLACEHOLDER"), get.url.queryParameter("hid"))
        assertEquals("Android", get.header("user-agent"))

        val post = intercepted(Request.Builder().url("http://127.0.0.1/x").post(FormBody.Builder().add("time", "5").build()).build())
        // The form body is written out to read the encoded parameters as sent; splitting on & and
        // = is enough because no value here needs decoding.
        val body = Buffer().also { post.body!!.writeTo(it) }.readUtf8()
        val params = body.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        assertEquals("5", params["time"])
        assertEquals("host.app", params["hostApp"])
        assertEquals(sha1("hostApp=host.app&hts=${params["hts"]}&time=5&version=1.2.2&SECRET_KEY_PLACEHOLDER"), params["hid"])
    }

    private fun httpError(code: Int, body: String) =
        HttpException(retrofit2.Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun failuresMapToTheirResults() {
        // An IOException maps to the network domain, and its message carries the network error's
        // code 1.
        val network = ErrorMapper.toErrorResult(IOException("down"), context) as Failure
        assertEquals("network", network.domain)
        assertTrue(network.message!!.contains("error 1"))

        assertEquals(
            Failure(code = 403, domain = "eligibility", message = "no"),
            ErrorMapper.toErrorResult(httpError(403, """{"err":{"code":403,"domain":"eligibility","msg":"no"}}"""), context)
        )
        // A 400 body without an err object comes back whole as the message, and a body that is not
        // JSON comes back as "{}".
        assertEquals(Failure(message = """{"other":1}"""), ErrorMapper.toErrorResult(httpError(400, """{"other":1}"""), context))
        assertEquals(Failure(message = "{}"), ErrorMapper.toErrorResult(httpError(400, "not json"), context))
        // A 500 keeps its status code but takes the HTTP message that retrofit's Response.error
        // sets, not the body.
        assertEquals(Failure(code = 500, message = "Response.error()"), ErrorMapper.toErrorResult(httpError(500, "boom"), context))
        assertEquals(Failure(message = "odd"), ErrorMapper.toErrorResult(IllegalStateException("odd"), context))
    }

    @Test
    fun eligibilityLoginAndAddTimeRoundTrip() {
        val backend = TestSupport.backend()
        try {
            // ErrorMapper needs its api set before it can call the backend.
            ErrorMapper.setApi(RemoteApi.create(context))
            runBlocking {
                assertTrue(ErrorMapper.checkEligibility(context) is Success)
                val login = ErrorMapper.login(context) as Success
                assertEquals(0, login.data.user.units)
                assertTrue(login.data.features.has("money"))

                // A kept total of 25,000 takes the user from 0 units at login to 2.
                val tracker = PlayTimeTracker(context.packageName).apply { totalTime = 25_000 }
                val added = ErrorMapper.addTime(context, tracker) as Success
                assertEquals(2, added.data.user.units)
            }
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the backend running.
            backend.stop()
        }
    }
}
