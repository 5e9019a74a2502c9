/*
 * Drag callback that moves a handle inside a container. It adds each drag delta to two shared
 * offset states and clamps the results to the container bounds, converting Dp sizes to pixels
 * through the pointer input scope's density.
 */
package app.ui.rewards

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

internal class SheetDragHandler(val pointerScope: PointerInputScope, val startPadding: Dp, val containerWidth: Dp,
    val handleWidth: Dp, val containerHeight: Dp, val handleHeight: Dp, val bottomPadding: Dp,
    val offsetXState: MutableState<Float>, val offsetYState: MutableState<Float>
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        with(pointerScope) {
            // Marks the change as consumed so other pointer handlers can see this drag event is
            // already handled.
            change.consume()
            // X is clamped to the range from -startPadding to containerWidth - handleWidth +
            // startPadding. For example, at 2 px per dp with padding 8, width 300 and handle 40,
            // the range is -16 to 536 px.
            offsetXState.value = (dragAmount.x + offsetXState.value)
                .coerceIn(
                    -startPadding.toPx(),
                    (containerWidth - handleWidth + startPadding).toPx()
                )
            // Y is clamped between 0 and containerHeight - handleHeight + bottomPadding, in
            // pixels.
            offsetYState.value = (dragAmount.y + offsetYState.value)
                .coerceIn(
                    0f,
                    (containerHeight - handleHeight + bottomPadding).toPx()
                )
        }
    }
}
