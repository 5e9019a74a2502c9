package app.ui.rewards

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun bannerNotificationTimer(
    count: Int,
    context: Context,
    delayMillis: Long,
    visibleState: MutableState<Boolean>,
) {
    // A zero or negative count shows nothing and sends no events.
    if (count <= 0) return
    visibleState.value = true
    AnalyticsClient(context).send(AnalyticsEvent("SHOW_NOTIFICATION"))
    // If cancelled here, visibleState stays true and no hide event is sent.
    delay(delayMillis)
    visibleState.value = false
    AnalyticsClient(context).send(AnalyticsEvent("HIDE_NOTIFICATION"))
}
