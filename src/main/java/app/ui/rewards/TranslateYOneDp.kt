/*
 * Graphics layer block that lifts content by exactly one dp, converted to pixels at the layer's
 * density.
 */
package app.ui.rewards

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal object TranslateYOneDp : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = with(scope) { -1.dp.toPx() }
    }
}
