/*
 * Composable lambda that captures a user, a count, four Dp sizes and a modifier as public
 * properties and passes them positionally to UserItem each time it is invoked, so the argument
 * order must match that function's parameters.
 */
package app.ui.sticker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.brinetia.hex.model.models.User

class UserItemContentLambda(
    val user: User,
    val count: Int,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val innerSpacing: Dp,
    val cornerRadius: Dp,
    val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        UserItem(
            user, count, horizontalPadding, verticalPadding,
            innerSpacing, cornerRadius, modifier
        )
    }
}
