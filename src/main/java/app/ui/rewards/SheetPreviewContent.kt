/*
 * Singleton composable entry point that renders TutorialContent with no parameters.
 */
package app.ui.rewards

import androidx.compose.runtime.Composable

internal object SheetPreviewContent {

    @Composable
    operator fun invoke() {
        TutorialContent()
    }
}
