/*
 * Wraps a type as a composable lambda that renders UnitsLabel with it.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable

internal class BannerTypeWrapper(
    private val type: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        UnitsLabel(type)
    }
}
