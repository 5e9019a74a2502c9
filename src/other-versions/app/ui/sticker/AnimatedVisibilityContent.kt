/*
 * Singleton content block for an animated-visibility scope; it calls DefaultLayout and does not
 * use the scope receiver.
 */
package app.ui.sticker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object AnimatedVisibilityContent : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        DefaultLayout()
    }
}
