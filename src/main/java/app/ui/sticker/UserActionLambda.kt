/*
 * Composable content lambda that renders UserCard with the user, count and action fixed when the
 * object is built.
 */
package app.ui.sticker

import androidx.compose.runtime.Composable
import app.ui.rewards.UserCard
import com.brinetia.hex.model.models.User

class UserActionLambda(
    private val user: User,
    private val count: Int,
    private val action: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        UserCard(user, count, action)
    }
}
