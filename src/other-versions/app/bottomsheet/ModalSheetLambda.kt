/*
 * Composable lambda that renders ModalSheet with the value fixed when the object is built.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable

class ModalSheetLambda(private val value: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ModalSheet(value)
    }
}
