/*
 * A text layout listener that does nothing with each result, offering one reusable instance
 * through its companion object for callers to pass.
 */
package app.ui.autosize

import androidx.compose.ui.text.TextLayoutResult

class NoOpLayoutListener : (TextLayoutResult) -> Unit {

    override fun invoke(result: TextLayoutResult) {
        // Intentionally empty.
    }

    companion object {

        val instance = NoOpLayoutListener()
    }
}
