/*
 * A layout callback that writes a node's measured height into shared state, converting it from
 * pixels to Dp with the given density.
 */
package app.milestone.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class MeasureSheetHeight(
    private val density: Density,
    private val heightState: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // For example, a height of 600 px at density 2.0 is stored as 300.dp.
        heightState.value = with(density) { coordinates.size.height.toDp() }
    }
}
