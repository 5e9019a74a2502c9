/*
 * A preview of MilestoneBottomSheet for a User built from 0, using the shared
 * MilestoneSheetPreviewHandler instance.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable
import com.brinetia.hex.model.models.User

@Composable
fun MilestonePreviewUserZero() {
    MilestoneBottomSheet(
        User(0),
        MilestoneSheetPreviewHandler.instance
    )
}
