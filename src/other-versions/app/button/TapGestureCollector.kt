/*
 * Hooks tap detection into a pointer input scope. The caller's onTap, onLongPress and pressed
 * state feed pressGesture for the press slot. releaseGesture, built from the scope, the pressed
 * state and onRelease, fills the tap slot.
 */
package app.button

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class TapGestureCollector(
    private val onTap: () -> Unit,
    private val onLongPress: () -> Unit,
    private val pressedState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRelease: (Boolean) -> Unit
) {
    /**
     * As a member extension, it needs both the collector and a PointerInputScope as receivers, for
     * example with(collector) inside pointerInput.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onPress = pressGesture(onTap, onLongPress, pressedState),
            onTap = releaseGesture(coroutineScope, pressedState, onRelease)
        )
    }
}
