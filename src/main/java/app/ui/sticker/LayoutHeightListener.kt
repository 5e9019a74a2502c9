/*
 * Layout callback that converts the measured height from pixels to Dp with the given density,
 * stores it in heightDp, then reports that height plus minHorizontalPadding through
 * onHeightChanged.
 */
package app.ui.sticker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class LayoutHeightListener(
    private val density: Density,
    val onHeightChanged: (Dp) -> Unit,
    private val minHorizontalPadding: Dp,
    private val heightDp: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        heightDp.value = with(density) {
            coordinates.size.height.toDp()
        }
        // heightDp is read after the write above, so the reported value matches the stored one.
        onHeightChanged(heightDp.value + minHorizontalPadding)
    }
}
