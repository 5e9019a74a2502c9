/*
 * Suspend effect that shows a notification for a fixed time: it sets visibleState true and logs a
 * show event, waits showDurationMillis, then clears the flag and logs a hide event.
 */
package app.ui.sticker

import android.content.Context
import androidx.compose.runtime.MutableState
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class NotificationDelayEffect(
    private val showCounter: Int,
    private val context: Context,
    private val showDurationMillis: Long,
    private val visibleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A zero or negative counter skips the whole effect and leaves visibility untouched.
        if(showCounter <= 0) return
        visibleState.value = true
        EventTracker(context).track(
            AnalyticsEvent(name = "SHOW_NOTIFICATION")
        )
        // If the coroutine is cancelled during this wait, the lines below do not run, so
        // visibleState stays true and no hide event is logged.
        delay(showDurationMillis)
        visibleState.value = false
        EventTracker(context).track(
            AnalyticsEvent(name = "HIDE_NOTIFICATION")
        )
    }
}
