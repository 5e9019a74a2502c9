/*
 * Runs tap detection on a pointer input scope and fires press, release and tap callbacks only when
 * the shared PressState has both enabled and pressed set as each gesture starts.
 */
package app.button

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TapGestureDetector(
  private val onPress: (Function0<Unit>)?,
  private val onRelease: (Function0<Unit>)?,
  private val pressState: MutableState<PressState>,
  private val scope: CoroutineScope,
  private val onTap: suspend () -> Unit,
) {

  /**
   * Suspends for as long as detection runs, so call it from a pointer input block.
   */
  suspend fun detect(pointerScope: PointerInputScope) {
    pointerScope.detectTapGestures(
      onPress = { offset ->
        // Gestures are ignored unless both press state flags are set
        if (pressState.value.enabled && pressState.value.pressed) {
          onPress?.invoke()
          // Waits until the pointer lifts or the gesture is cancelled, so onRelease runs in both
          // cases.
          tryAwaitRelease()
          onRelease?.invoke()
        }
      },
      onTap = { offset ->
        if (pressState.value.enabled && pressState.value.pressed) {
          // The tap callback is not a suspend context, so the suspend handler is launched in the
          // given scope.
          scope.launch { onTap() }
        }
      }
    )
  }
}
