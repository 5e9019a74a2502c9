/*
 * Writes a new PressState, built from the captured enabled and pressed flags, into shared mutable
 * state and replaces the previous value as a whole.
 */
package app.button

import androidx.compose.runtime.MutableState

class PressStateUpdater(
  private val enabled: Boolean,
  private val pressed: Boolean,
  private val pressState: MutableState<PressState>,
) {

  suspend operator fun invoke() {
    pressState.value = PressState(enabled = enabled, pressed = pressed)
  }
}
