/*
 * Suspend effect, run in a coroutine, that records the launch-bottom-sheet show analytics event
 * when the given modal sheet state reports visible.
 */
package app.bottomsheet

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import kotlinx.coroutines.CoroutineScope

class BottomSheetShowEffect(
    private val sheetState: ModalBottomSheetState,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Visibility is checked once per invocation, so a hidden sheet logs nothing.
        if (sheetState.isVisible) {
            val event = AnalyticsEvent(name = "LAUNCH_BOTTOM_SHEET_SHOW")
            EventTracker(context).track(event)
        }
    }
}
