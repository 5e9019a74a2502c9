/*
 * Writes a fixed Boolean into a Compose state when invoked, with null written as false.
 */
package app.button

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val value: Boolean?,
    private val state: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        state.value = value ?: false
    }
}
