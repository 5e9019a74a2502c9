package app.ui.rewards

import analytics.AnalyticsClient
import analytics.AnalyticsEvent
import android.content.Context
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import preferences.PreferenceStore
import timeutil.TimeUtils

internal class TutorialSequenceEffect(val context: Context, val visibleState: State<Boolean>) {

    /**
     * The whole sequence runs only if the tutorial is visible when the effect starts.
     */
    suspend operator fun invoke() {
        if (visibleState.value) {
            AnalyticsClient(context).logEvent(AnalyticsEvent("SHOW_TUTORIAL"))
            // Suspends between the show and hide events; if the coroutine is cancelled here,
            // HIDE_TUTORIAL is never logged.
            delay(TimeUtils.toMillis(10))
            PreferenceStore.read(context, "tutorial_visibility", false)
            AnalyticsClient(context).logEvent(AnalyticsEvent("HIDE_TUTORIAL"))
        }
    }
}
