/*
 * Binds a user, banner type, size and modifier into a composable lambda object that renders
 * UserContent with them each time it is invoked.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.brinetia.hex.model.models.User

internal class UserBannerWrapper(
    private val user: User,
    private val type: Int,
    private val width: Dp,
    private val height: Dp,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        UserContent(user, type, width, height, modifier)
    }
}
