/*
 * Logs LAUNCH_BOTTOM_SHEET_SHOW once per call, and only when the sheet state reports visible. A
 * hidden sheet produces no event.
 */
package onboarding

import android.content.Context
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import androidx.compose.material.ModalBottomSheetState

internal class LaunchSheetShowEffect(val sheetState: ModalBottomSheetState, val context: Context) {
    suspend operator fun invoke() {
        if (sheetState.isVisible) {
            EventTracker(context).track(AnalyticsEvent("LAUNCH_BOTTOM_SHEET_SHOW"))
        }
    }
}
