/*
 * Captures an offset and a Modifier so SlidingBubble can be drawn through a parameterless
 * composable call.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SheetWithModifier(val offset: Float, val modifier: Modifier) {

    @Composable
    operator fun invoke() {
        SlidingBubble(offset = offset, modifier = modifier)
    }
}
