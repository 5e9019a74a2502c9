/*
 * Makes the visible state true for delayMillis and logs a show event before and a hide event
 * after; a count of zero or less exits first.
 */
package app.ui.rewards

import android.content.Context
import androidx.compose.runtime.MutableState
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import kotlinx.coroutines.delay

internal suspend fun showBannerNotificationTimer(
    count: Int,
    context: Context,
    delayMillis: Long,
    visibleState: MutableState<Boolean>,
) {
    if (count <= 0) return
    visibleState.value = true
    EventTracker(context).track(AnalyticsEvent("SHOW_NOTIFICATION"))
    // Cancellation here skips the lines below, so the state is left true and no hide event is
    // sent.
    delay(delayMillis)
    visibleState.value = false
    EventTracker(context).track(AnalyticsEvent("HIDE_NOTIFICATION"))
}
