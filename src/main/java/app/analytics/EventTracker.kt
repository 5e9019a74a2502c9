package app.analytics

import android.content.Context
import android.util.Log
import app.result.Failure
import com.brinetia.common.model.models.feature.Feature
import com.brinetia.hex.Hex
import com.brinetia.hex.model.models.User
import org.json.JSONArray
import org.json.JSONObject

/**
 * An event with its parameters. [toString] gives the JSON text that a subscriber receives.
 */
open class AnalyticsEvent(val name: String, val params: JSONObject = JSONObject()) {
    override fun toString(): String = JSONObject().put("name", name).put("params", params).toString()
}

/**
 * An event for a failed result, carrying the failure's code, domain and message.
 */
class ErrorEvent(name: String, failure: Failure) : AnalyticsEvent(
    name,
    JSONObject().put("code", failure.code).put("domain", failure.domain).put("message", failure.message)
)

/**
 * Logs every tracked event and hands it to the callback set with [Hex.subscribeToEvents].
 */
class EventTracker(private val context: Context) {

    fun track(event: AnalyticsEvent) = handOn(event, Log.INFO)

    fun trackException(event: AnalyticsEvent) = handOn(event, Log.WARN)

    private fun handOn(event: AnalyticsEvent, priority: Int) {
        Log.println(priority, TAG, "${context.packageName}: $event")
        Hex.onEventCallback?.onEvent(event.toString())
    }

    /**
     * Tracks who the user now is: the units, limit and milestone the backend gave, and the
     * enabled features when they are known.
     */
    fun identify(user: User, features: List<Feature>?) {
        val params = JSONObject()
            .put("units", user.units)
            .put("maxUnits", user.maxUnits)
            .put("milestone", user.milestone)
        features?.let { list -> params.put("features", JSONArray(list.filter { it.enabled }.map { it.name })) }
        track(AnalyticsEvent("IDENTIFY", params))
    }

    fun trackLogin(user: User, features: List<Feature>) {
        identify(user, features)
        track(AnalyticsEvent("LOGIN"))
    }

    private companion object {
        const val TAG = "Hex"
    }
}
