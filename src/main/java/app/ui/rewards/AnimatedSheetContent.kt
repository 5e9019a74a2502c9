/*
 * Renders TutorialContent inside the given AnimatedVisibilityScope so it can serve as animated
 * visibility content.
 */
package app.ui.rewards

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object AnimatedSheetContent {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) = with(scope) {
        TutorialContent()
    }
}
