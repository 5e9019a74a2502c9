package melmebex

import analytics.AnalyticsClient
import analytics.AnalyticsEvent
import android.content.Context
import androidx.compose.material.ModalBottomSheetState

/**
 * Logs the launch sheet show event, and only when the sheet is visible at the moment of the call.
 */
internal class LaunchSheetShowEffect(val sheetState: ModalBottomSheetState, val context: Context) {
    suspend operator fun invoke() {
        if (sheetState.isVisible) {
            AnalyticsClient(context).logEvent(AnalyticsEvent("LAUNCH_BOTTOM_SHEET_SHOW"))
        }
    }
}
