/*
 * Holds a width and height and renders ProgressBar with them when invoked as a composable lambda.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class BannerSpacingWrapper(
    private val width: Dp,
    private val height: Dp,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProgressBar(width, height)
    }
}
