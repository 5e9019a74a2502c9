/*
 * Instantiable composable wrapper that renders TutorialContent and holds no state.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable

internal class SheetWithFlags {

    @Composable
    operator fun invoke() {
        TutorialContent()
    }
}
