/*
 * Graphics layer block that places an element vertically at the fraction translation between
 * offsetStart and offsetEnd, and shifts it 4 dp left when withCirculating is set.
 */
package app.ui.sticker

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class GraphicsLayerTranslation(
    val offsetStart: Dp,
    val offsetEnd: Dp,
    val translation: Float,
    val withCirculating: Boolean
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Example: start 0.dp, end 20.dp and translation 0.5 give 10.dp in pixels; a fraction
        // outside 0..1 goes past the ends.
        with(scope) {
            // Interpolates the vertical offset between offsetStart and offsetEnd
            translationY = (
                    (offsetEnd - offsetStart) * translation + offsetStart
                    ).toPx()
            translationX = if (withCirculating) -4.dp.toPx() else 0f
        }
    }
}
