/*
 * Stateless singleton composable lambda whose only effect is a call to DefaultLayout.
 */
package app.ui.sticker

import androidx.compose.runtime.Composable

object DefaultContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DefaultLayout()
    }
}
