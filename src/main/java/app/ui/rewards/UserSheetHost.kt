/*
 * Binds a user, a display mode and a dismiss callback so UserCard can be shown through a
 * parameterless composable call.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import com.brinetia.hex.model.models.User

internal class UserSheetHost(
    private val user: User,
    private val mode: Int,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        UserCard(user, mode, onDismiss)
    }
}
