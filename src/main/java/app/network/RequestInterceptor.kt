/*
 * Adds shared parameters, a signature and default headers to outgoing OkHttp requests, and builds
 * clients that use them. For GET the parameters are read from the URL query and the additions go
 * back into the query. For other methods they are read from the body and appended to it as form
 * text. In both cases the configuration adds the common parameters and ParamMerger signs them with
 * the secret key before the request is rebuilt.
 */
package app.network

import app.delegate.RecomputableLazy
import app.signing.ParamMerger
import app.util.asTimeout
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import org.json.JSONObject
import params.ParamsProvider
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Delegates every ParamsProvider member to the given configuration, so callers can use this object
 * as the provider itself.
 */
class RequestInterceptor(private val configuration: ParamsProvider) : ParamsProvider by configuration {

    /**
     * Logs only the request and response lines, not headers or bodies.
     */
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    // Adds the configured parameters and the default headers to every request.
    private val interceptor = Interceptor { chain ->
        val request = chain.request()

        val httpRequest: Request

        if (request.method == "GET") {
            // A missing query becomes "", which parses to an empty map.
            val defaultParameters = parseParameters(request.url.query ?: "")
            val paramsToAdd = HashMap<String, String>()

            // The existing parameters are passed separately from the new ones, so only entries put
            // into paramsToAdd reach the outgoing request.
            configuration.addCommonParams(defaultParameters, paramsToAdd)

            ParamMerger.sign(defaultParameters, paramsToAdd, configuration.getSecretKey())

            val httpUrl = request.url.newBuilder().apply {
                paramsToAdd.forEach { (name, value) -> addQueryParameter(name, value) }
            }.build()

            // addHeader appends rather than replaces, so a request that already has these headers
            // ends up sending both values.
            httpRequest = request.newBuilder().url(httpUrl).apply {
                addHeader("user-agent", "Android")
                addHeader("accept-language", Locale.getDefault().language)
            }.build()
        } else {
            val defaultParameters = parseParameters(readBody(request.body))
            val paramsToAdd = HashMap<String, String>()

            configuration.addCommonParams(defaultParameters, paramsToAdd)

            ParamMerger.sign(defaultParameters, paramsToAdd, configuration.getSecretKey())

            fun formParameters(): String {
                // The body is read a second time here. The additions are joined as raw
                // "&key=value" text with no URL encoding.
                var params = readBody(request.body)

                paramsToAdd.forEach { params += "&${it.key}=${it.value}" }

                return params
            }

            val builder = request.newBuilder()

            // PUT and DELETE keep their method. Any other non-GET method is rebuilt with post().
            when(request.method) {
                "PUT" -> {
                    builder.put(formParameters().toRequestBody(request.body?.contentType()))
                }
                "DELETE" -> {
                    builder.delete(formParameters().toRequestBody(request.body?.contentType()))
                }
                else -> {
                    builder.post(formParameters().toRequestBody(request.body?.contentType()))
                }
            }

            httpRequest = builder.apply {
                addHeader("user-agent", "Android")
                addHeader("accept-language", Locale.getDefault().language)
            }.build()
        }

        chain.proceed(httpRequest)
    }

    /**
     * Copies the body into an in-memory buffer and decodes it as UTF-8. A null body gives "".
     */
    private fun readBody(body: RequestBody?): String {
        if (body == null) {
            return ""
        }

        val buffer = Buffer()
        body.writeTo(buffer)

        return buffer.readUtf8()
    }

    // Splits "key=value&key=value" text into a map, skipping malformed pairs.
    private fun parseParameters(text: String): HashMap<String, String> {
        val parameters = HashMap<String, String>()

        text.split('&').forEach { parameter ->
            val pair = parameter.split('=')

            // A pair needs exactly one '=': "a=1" is kept, while "b" or "a=b=c" are dropped. Keys
            // and values are not URL-decoded, and a later duplicate key overwrites an earlier one.
            if (pair.size == 2) {
                parameters[pair[0]] = pair[1]
            }
        }

        return parameters
    }

    companion object {
        private val defaultMapper = RecomputableLazy { { json: JSONObject -> json } }

        private val timeout = 20.asTimeout

        /**
         * Copies the given client and sets all three timeouts. The parameter interceptor is added
         * before the logger, so the logged request already carries the added parameters and
         * headers.
         */
        fun client(client: OkHttpClient, mapper: ParamsProvider) = client.newBuilder().apply {
                connectTimeout(timeout, TimeUnit.SECONDS)
                readTimeout(timeout, TimeUnit.SECONDS)
                writeTimeout(timeout, TimeUnit.SECONDS)
                addInterceptor(RequestInterceptor(mapper).interceptor)
                addInterceptor(RequestInterceptor(mapper).loggingInterceptor)
            }.build()


    }
}
