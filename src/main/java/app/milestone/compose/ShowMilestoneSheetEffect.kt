/*
 * Logs an analytics event named after the user's milestone, but only while the modal sheet is
 * visible.
 */
package app.milestone.compose

import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.brinetia.hex.model.models.User

class ShowMilestoneSheetEffect(
    private val sheetState: ModalBottomSheetState,
    private val context: Context,
    private val user: User
) {
    suspend operator fun invoke() {
        // While the sheet is hidden nothing is logged.
        if (!sheetState.isVisible) return

        // For example, a user whose milestone is 5 produces the event name
        // MILESTONE_BOTTOM_SHEET_SHOW_5.
        EventTracker(context).track(AnalyticsEvent("MILESTONE_BOTTOM_SHEET_SHOW_${user.milestone}"))
    }
}
