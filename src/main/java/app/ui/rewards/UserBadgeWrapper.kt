/*
 * Binds a user, type, size and modifier into a composable lambda, and each invocation passes those
 * same stored values to MinimalUserContent in declaration order.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.brinetia.hex.model.models.User

/**
 * Takes the same arguments as UserBannerWrapper but renders MinimalUserContent.
 */
internal class UserBadgeWrapper(
    private val user: User,
    private val type: Int,
    private val width: Dp,
    private val height: Dp,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MinimalUserContent(user, type, width, height, modifier)
    }
}
