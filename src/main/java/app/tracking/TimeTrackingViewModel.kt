/*
 * Counts play time in repeating ticks. startTracking opens a PlaySession and launches a loop: it
 * stamps instance, waits timeout minus paused, then calls addTime. addTime closes the session,
 * starts a fresh one and drops the interval if the tick overran. While offline it parks finished
 * sessions in SessionHolder.pendingTracker; when online it merges them into one tracker, sends it
 * through PlayTimeApi and publishes the returned user. playSession is lateinit, so startTracking
 * must run before any tick.
 */
package app.tracking

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.ErrorEvent
import app.analytics.EventTracker
import app.api.PlayTimeApi
import app.network.checkOnline
import playtime.PlaySession
import playtime.PlayTimeTracker
import app.result.Failure
import app.result.Success
import app.session.SessionHolder
import app.util.durationMillis
import com.brinetia.hex.model.models.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class TimeTrackingViewModel : ViewModel() {
    private var isReset = false
    var timerJob: Job? = null
    var instance = SystemClock.elapsedRealtime()
    private lateinit var playSession: PlaySession
    private val paused = durationMillis(3)
    val timeout = durationMillis(60)
    val user = MutableLiveData<User?>(null)

    private suspend fun addTime(context: Context): User? {
        // An endTime of 0 marks the session as still open, so it is closed at the current clock.
        if (playSession.endTime == 0L) {
            playSession.endTime = SystemClock.elapsedRealtime()
        }
        val finishedSession = PlaySession(playSession)
        playSession = PlaySession(context.packageName)

        // Too long since the last tick: the time is not counted
        if (SystemClock.elapsedRealtime() - instance > timeout) {
            // With timeout durationMillis(60) and paused durationMillis(3), a gap just over 60 but
            // at most 63 logs ADD_TIME_PAUSED. A larger gap is dropped silently, and a normal tick
            // of about 57 passes through.
            if (SystemClock.elapsedRealtime() - instance - paused <= timeout) {
                EventTracker(context).track(AnalyticsEvent("ADD_TIME_PAUSED"))
            }
            return null
        }

        if (!PlayTimeApi.network.checkOnline(context)) {
            // Offline: keep the session so it can be sent later
            if (finishedSession.endTime != 0L) {
                val pending = SessionHolder.pendingTracker
                if (pending == null) {
                    val tracker = PlayTimeTracker(finishedSession.name)
                    tracker.add(finishedSession)
                    SessionHolder.pendingTracker = tracker
                } else if (pending.pid == finishedSession.name) {
                    SessionHolder.pendingTracker?.add(finishedSession)
                }
            }
            val pending = SessionHolder.pendingTracker
            val timeSaved = if (pending == null) {
                0L
            } else {
                // When isSameDay() is false, the saved total is zeroed before it is reported.
                if (!pending.isSameDay()) {
                    pending.totalTime = 0L
                }
                pending.totalTime
            }
            EventTracker(context).track(AnalyticsEvent("ADD_TIME_SAVED", JSONObject().put("timeSaved", timeSaved)))
            return null
        }

        // Online, the pending tracker is taken and cleared first. The finished session joins it,
        // or a new tracker holds it when none is pending.
        val pending = SessionHolder.pendingTracker
        SessionHolder.pendingTracker = null
        val tracker = pending?.add(finishedSession)
            ?: PlayTimeTracker(finishedSession.name).also { it.add(finishedSession) }

        // A failure is logged and yields null, and a success identifies the returned user and
        // returns it.
        return when (val result = PlayTimeApi.addTime(context, tracker)) {
            is Failure -> {
                EventTracker(context).track(ErrorEvent("ADD_TIME_FAIL", result))
                null
            }
            is Success -> {
                EventTracker(context).identify(result.value.user, null)
                result.value.user
            }
        }
    }

    fun startTracking(context: Context) {
        playSession = PlaySession(context.packageName)
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                // Stamped at each tick start so addTime can measure how long the delay really
                // took.
                instance = SystemClock.elapsedRealtime()
                delay(timeout - paused)
                // Only non-null users are published, so failed, offline or dropped ticks keep the
                // last user in place.
                addTime(context)?.let { user.value = it }
            }
        }
    }

    fun stopTracking(context: Context) {
        EventTracker(context).track(AnalyticsEvent("TIME_TRACKING_STOP"))
        timerJob?.cancel()
    }
}
