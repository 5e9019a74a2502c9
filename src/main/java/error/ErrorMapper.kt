/*
 * Runs remote calls through the api object held by a shared presenter and turns each outcome into
 * a Success or Failure. Every call first runs the presenter's online check and only then reads its
 * api, so setApi or that check must supply one. All throwables go through toErrorResult, which
 * rethrows cancellation and maps network, HTTP and other errors to Failure values.
 */
package error

import android.content.Context
import app.ads.AdvertisingIdLoader
import app.network.ConnectivityProbe
import app.network.checkOnlineAsync
import app.result.formatter
import com.brinetia.hex.model.models.AddTimeResponse
import com.brinetia.hex.model.models.LoginResponse
import app.result.ErrorSpec
import app.result.Failure
import app.result.Result
import app.result.Success
import app.session.SessionManager
import org.json.JSONException
import org.json.JSONObject
import playtime.PlayTimeTracker
import presenter.ErrorPresenter
import retrofit2.HttpException
import stacktrace.ErrorRegistry
import java.io.BufferedReader
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

object ErrorMapper : ConnectivityProbe {
    val presenter = ErrorPresenter()
    override fun setApi(api: Any?) {
        presenter.setApi(api)
    }

    /**
     * The presenter's api is read only after checkOnlineAsync returns; a null api fails the cast,
     * and callers turn that into a Failure carrying the exception message.
     */
    suspend fun onlineApi(c: Context): Any {
        presenter.checkOnlineAsync(c)
        return presenter.api as Any
    }

    /**
     * The context is not used here; the data is only wrapped in Success.
     */
    fun <T> success(data: T, c: Context): Result<T> = Success(data)

    fun toErrorResult(t: Throwable, c: Context): Result<Nothing> =
        when (t) {
            // A cancelled request is passed on, not mapped to a failure.
            is CancellationException -> throw t
            is IOException -> {
                // Every IOException becomes the same registry network error, with its message
                // formatted from that error's code.
                Failure(
                    code = ErrorRegistry.networkError.subcode,
                    domain = ErrorRegistry.networkError.errorDomain,
                    message = ErrorSpec.formatter(c, ErrorRegistry.networkError.code)
                )
            }

            is HttpException -> {
                val code = t.code()
                val body = t.response()?.errorBody()

                // Client errors carry a JSON body, optionally with an "err" object
                if (code in 400..499 && body != null) {
                    // The body is read line by line and joined without separators; if reading
                    // fails partway, the text read so far is still parsed.
                    val builder = StringBuilder()
                    val reader = BufferedReader(body.charStream())
                    try {
                        while (true) {
                            val line = reader.readLine() ?: break
                            builder.append(line)
                        }
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                    val bodyString = builder.toString()
                    val errObj = try {
                        // A body that is not valid JSON becomes an empty object, which has no
                        // "err", so the result is Failure with message "{}".
                        JSONObject(bodyString)
                    } catch (ex: JSONException) {
                        JSONObject()
                    }
                    if (!errObj.isNull("err")) {
                        // Each field falls back on its own, so a missing "code" gives 0 and a
                        // missing "domain" or "msg" gives an empty string. For example,
                        // {"err":{"code":12,"domain":"auth","msg":"bad"}} yields Failure(12,
                        // "auth", "bad").
                        val errFields = try {
                            JSONObject(errObj.getString("err"))
                        } catch (ex: JSONException) {
                            null
                        }
                        val statusCode = try {
                            errFields?.getInt("code") ?: 0
                        } catch (je: JSONException) {
                            0
                        }
                        val domain = try {
                            errFields?.getString("domain") ?: ""
                        } catch (je: JSONException) {
                            ""
                        }
                        val message = try {
                            errFields?.getString("msg") ?: ""
                        } catch (je: JSONException) {
                            ""
                        }

                        // Only this branch shows the error through the presenter, before the
                        // Failure is returned.
                        presenter.showError(c,statusCode, domain, message)

                        Failure(code = statusCode, domain = domain, message = message)
                    } else {
                        Failure(message = errObj.toString())
                    }
                } else {
                    // For any other status, or a 4xx without a body, the body text is used only
                    // when the HTTP message is empty; a 500 with message "Internal Server Error"
                    // gives Failure(500, "Internal Server Error").
                    val bodyStr = body?.string()
                    val message = if (!t.message().isNullOrEmpty()) t.message() else bodyStr
                    Failure(code = code, message = message)
                }
            }

            else -> {
                // Any other throwable keeps only its message, with no code or domain.
                Failure(message = t.message)
            }
        }

    suspend fun checkEligibility(c: Context): Result<Any?> =

        try {
            val api = onlineApi(c) as RemoteApi
            val user=SessionManager.getOrCreateUserId(c)
            val resp = api.sendUser(user)
            success(resp,c)
        } catch (t: Throwable) {
            toErrorResult(t,c)
        }


    suspend fun login(c: Context): Result<LoginResponse> =
        try {
            val api = onlineApi(c) as RemoteApi
            val user= SessionManager.getOrCreateUserId(c)
            // An empty advertising id is sent when the loader gives null.
            val ad = AdvertisingIdLoader(c) ?: ""
            val resp = api.sendUserAdvertising(user,ad)
            success(resp,c)
        } catch (t: Throwable) {
            toErrorResult(t,c)
        }
    suspend fun addTime(c: Context, tracker: PlayTimeTracker): Result<AddTimeResponse> =
        try {
            val api= onlineApi(c) as RemoteApi
            // The accumulated time is reset once the day has changed
            if (!tracker.isSameDay()) tracker.totalTime = 0
            // The time is read after the reset, so the first call on a new day sends 0.
            val time = tracker.totalTime
            val resp = api.sendPlayTime(SessionManager.getOrCreateUserId(c), time)
            success(resp,c)
        } catch (t: Throwable) {
            toErrorResult(t,c)
        }

}
