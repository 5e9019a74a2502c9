/*
 * Builds an IntOffset from the shared float offset states by rounding each axis to the nearest
 * pixel, so 12.5f becomes 13 and -0.4f becomes 0; a NaN offset makes roundToInt throw.
 */
package app.ui.sticker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class IntOffsetProvider(
    private val mutableOffsetX: MutableState<Float>,
    private val mutableOffsetY: MutableState<Float>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(
            mutableOffsetX.value.roundToInt(),
            mutableOffsetY.value.roundToInt()
        )
    }
}
