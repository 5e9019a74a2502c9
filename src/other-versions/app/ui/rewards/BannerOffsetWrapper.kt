/*
 * Stores left and top padding, a Dp progress, the expanded flag and a modifier, and forwards them
 * unchanged to Sticker when invoked.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class BannerOffsetWrapper(
    private val leftPadding: Dp,
    private val topPadding: Dp,
    private val progress: Dp,
    private val expanded: Boolean,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Sticker(leftPadding, topPadding, progress, expanded, modifier)
    }
}
