/*
 * A text layout callback that sets the shared flag to false once laid-out text overflows visually.
 * It never sets the flag back to true.
 */
package app.milestone.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class OverflowTextCallback(
    val overflowState: MutableState<Boolean>
) : (TextLayoutResult) -> Unit {
    override fun invoke(textResult: TextLayoutResult) {
        if (textResult.hasVisualOverflow) overflowState.value = false
    }
}
