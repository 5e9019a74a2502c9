/*
 * Graphics layer block that shifts content up by offsetDp converted to pixels, since negative
 * translationY moves content upward.
 */
package app.ui.rewards

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

internal class TranslateYByOffset(val offsetDp: Dp) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = with(scope) { -offsetDp.toPx() }
    }
}
