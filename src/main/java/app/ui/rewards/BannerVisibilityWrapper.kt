/*
 * Holds a type and the expanded and visible flags as a composable lambda that passes them to
 * ValueRow.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable

internal class BannerVisibilityWrapper(
    private val type: Int,
    private val expanded: Boolean,
    private val visible: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ValueRow(type, expanded, visible)
    }
}
