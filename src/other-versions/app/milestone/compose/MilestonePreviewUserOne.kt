/*
 * A preview of MilestoneBottomSheet for a User built from 1, using the shared
 * MilestoneSheetDismissHandler instance.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable
import com.brinetia.hex.model.models.User

@Composable
fun MilestonePreviewUserOne() {
    MilestoneBottomSheet(
        User(1),
        MilestoneSheetDismissHandler.instance
    )
}
