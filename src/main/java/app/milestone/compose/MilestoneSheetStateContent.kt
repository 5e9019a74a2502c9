/*
 * A composable holder that renders the full milestone sheet for a user, passing the modal sheet
 * state where other wrappers pass a dismiss callback.
 */
package app.milestone.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import app.hex.milestone.FullMilestoneSheet
import com.brinetia.hex.model.models.User

class MilestoneSheetStateContent(
    private val sheetState: ModalBottomSheetState,
    private val user: User
) {
    @Composable
    operator fun invoke() {
        FullMilestoneSheet(
            sheetState = sheetState,
            user = user
        )
    }
}
