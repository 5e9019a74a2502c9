/*
 * Renders MilestoneSheetBody for the stored user, passing the user's units as unitCount.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable
import com.brinetia.hex.model.models.User

class MilestoneSheetUserBody(
    private val user: User
) {
    @Composable
    operator fun invoke() {
        MilestoneSheetBody(unitCount = user.units)
    }
}
