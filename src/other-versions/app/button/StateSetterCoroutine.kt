/*
 * When invoked, replaces the state's value with a new ButtonState built from the fixed enabled and
 * checked flags.
 */
package app.button

import androidx.compose.runtime.MutableState

class StateSetterCoroutine(
    private val isEnabled: Boolean,
    private val isChecked: Boolean,
    private val state: MutableState<ButtonState>
) {
    suspend operator fun invoke() {
        state.value = ButtonState(isEnabled = isEnabled, isChecked = isChecked)
    }
}
