/*
 * Captures the banner type, size, expanded and visible flags and modifier in a composable lambda
 * object, and invoking it passes them unchanged to AnimatedPlusBadge.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class BannerComposeWrapper(
    private val type: Int,
    private val width: Dp,
    private val height: Dp,
    private val expanded: Boolean,
    private val visible: Boolean,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AnimatedPlusBadge(type, width, height, expanded, visible, modifier)
    }
}
