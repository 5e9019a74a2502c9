/*
 * Composable lambda whose only effect is a call to BottomSheetPreview with no arguments or state.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable

class BottomSheetPreviewLambda : @Composable () -> Unit{
    @Composable
    override fun invoke() {
        BottomSheetPreview()
    }
}
