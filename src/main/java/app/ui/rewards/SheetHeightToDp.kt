/*
 * Layout callback that stores a node's measured height in shared state, converted from pixels to
 * Dp with the given density. For example, 600 px at density 2 becomes 300 dp.
 */
package app.ui.rewards

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class SheetHeightToDp(val density: Density, val heightState: MutableState<Dp>) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        heightState.value = with(density) { coordinates.size.height.toDp() }
    }
}
