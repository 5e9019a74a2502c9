/*
 * Runs the tutorial's timed cycle: while the visible state is true, it logs a show event, waits,
 * logs a hide event and then stores tutorial_visibility as false. When the state is already false,
 * nothing happens.
 */
package app.ui.rewards

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.prefs.PreferenceStore
import app.util.durationMillis
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal class TutorialSequenceEffect(val context: Context, val visibleState: State<Boolean>) {

    suspend operator fun invoke() {
        if (visibleState.value) {
            EventTracker(context).track(AnalyticsEvent("SHOW_TUTORIAL"))
            // If the coroutine is cancelled during this delay, neither the hide event nor the
            // preference write takes place.
            delay(durationMillis(10))
            EventTracker(context).track(AnalyticsEvent("HIDE_TUTORIAL"))
            // Tracked before the write: the stored false hides the tutorial and cancels this effect.
            PreferenceStore.writeValue(context, booleanPreferencesKey("tutorial_visibility"), false)
        }
    }
}
