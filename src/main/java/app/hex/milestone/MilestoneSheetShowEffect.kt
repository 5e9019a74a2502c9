/*
 * Logs a milestone sheet show event only when the sheet state reports visible. The event name ends
 * with the user's milestone, so each milestone value is counted under its own name.
 */
package app.hex.milestone

import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.brinetia.hex.model.models.User

internal class MilestoneSheetShowEffect(val sheetState: ModalBottomSheetState, val context: Context, val user: User) {
    suspend operator fun invoke() {
        if (sheetState.isVisible) {
            EventTracker(context).track(
                AnalyticsEvent(
                    "MILESTONE_BOTTOM_SHEET_SHOW_${user.milestone}"
                )
            )
        }
    }
}
