/*
 * A composable holder that renders the full milestone sheet for a user with a dismiss callback, so
 * the pair can be passed around and invoked as one value.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable
import app.hex.milestone.FullMilestoneSheet
import com.brinetia.hex.model.models.User

class MilestoneSheetUserContent(
    private val user: User,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        FullMilestoneSheet(
            user = user,
            onDismiss = onDismiss
        )
    }
}
