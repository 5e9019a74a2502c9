/*
 * Builds a graphics-layer block that slides content vertically by progress and, when mirrored,
 * shifts it 4dp to the left.
 */
package app.ui.rewards

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class BannerTranslationLayer(
    private val startY: Dp,
    private val endY: Dp,
    private val progress: Float,
    private val mirrored: Boolean,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Interpolates between startY and endY by progress
        val translation = startY + (endY - startY) * progress
        scope.translationY = with(scope) { translation.toPx() }
        val xOffset = if (mirrored) -with(scope) { 4.dp.toPx() } else 0f
        scope.translationX = xOffset
    }
}
