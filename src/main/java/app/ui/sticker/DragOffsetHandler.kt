/*
 * Drag handler that moves an element by each drag delta and clamps the shared pixel offsets to
 * bounds given in Dp. The limit lambdas are read again on every event, so bounds that change
 * during a drag apply at once, and the scope's density converts them to pixels.
 */
package app.ui.sticker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlin.ranges.coerceIn

class DragOffsetHandler(
    private val density: PointerInputScope,
    private val leftLimit: () -> Dp,
    private val rightLimit: () -> Dp,
    private val topLimit: () -> Dp,
    private val bottomLimit: () -> Dp,
    private val mutableOffsetX: MutableState<Float>,
    private val mutableOffsetY: MutableState<Float>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Consumes the change so other gesture handlers see this drag as handled.
        change.consume()

        // Example: offset 90, delta 20 and limits 0..100 px give 100. coerceIn throws if the left
        // limit converts to more than the right one.
        mutableOffsetX.value =
            (mutableOffsetX.value + dragAmount.x)
                .coerceIn(
                    with(density) { leftLimit().toPx() },
                    with(density) { rightLimit().toPx() }
                )

        // The same clamp on the vertical axis, from top to bottom.
        mutableOffsetY.value =
            (mutableOffsetY.value + dragAmount.y)
                .coerceIn(
                    with(density) { topLimit().toPx() },
                    with(density) { bottomLimit().toPx() }
                )
    }
}
