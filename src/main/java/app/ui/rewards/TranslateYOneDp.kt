package app.ui.rewards

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal object TranslateYOneDp : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(it: GraphicsLayerScope) {
        // Moves the layer up by one dp in pixels at the current density.
        it.translationY = with(it) { -1.dp.toPx() }
    }
}
