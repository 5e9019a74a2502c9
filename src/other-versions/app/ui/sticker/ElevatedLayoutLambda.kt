/*
 * Composable lambda that holds padding, spacing, corner radius, the pulsing flag and a modifier as
 * public values and passes them positionally to ElevatedLayout on each invocation, so their order
 * must match that function's parameters.
 */
package app.ui.sticker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class ElevatedLayoutLambda(
    val minHorizontalPadding: Dp,
    val minVerticalPadding: Dp,
    val innerSpacing: Dp,
    val minCornerRadius: Dp,
    val pulsing: Boolean,
    val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ElevatedLayout(
            minHorizontalPadding, minVerticalPadding, innerSpacing,
            minCornerRadius, pulsing, modifier
        )
    }
}
