/*
 * Holds a Modifier so TutorialVisibility can be shown through a parameterless composable call.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ModifiedSheetContent(val modifier: Modifier) {
    @Composable
    operator fun invoke() {
        TutorialVisibility(modifier)
    }
}
