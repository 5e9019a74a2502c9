/*
 * Supplies a pointer-input block that runs detectDragGestures and sends each drag event to a
 * SheetDragHandler. The handler is built from the start offsets, sizes and steps plus the shared
 * offset and drag float states. detectDragGestures keeps waiting for gestures, so invoke suspends
 * until the pointer-input coroutine is cancelled.
 */
package app.ui.rewards

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

class StickerDragGestureLambda(
    private val startOffsetX: Dp,
    private val startOffsetY: Dp,
    private val sizeX: Dp,
    private val sizeY: Dp,
    private val stepX: Dp,
    private val stepY: Dp,
    private val offsetState: MutableState<Float>,
    private val dragState: MutableState<Float>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectDragGestures(
            onDrag = SheetDragHandler(
                pointerInputScope,
                startOffsetX,
                startOffsetY,
                sizeX,
                sizeY,
                stepX,
                stepY,
                offsetState,
                dragState
            )
        )
    }
}
