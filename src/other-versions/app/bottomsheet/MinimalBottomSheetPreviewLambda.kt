/*
 * Composable lambda whose only effect is a call to MinimalBottomSheetPreview with no arguments.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable

class MinimalBottomSheetPreviewLambda : @Composable () -> Unit{
    @Composable
    override fun invoke() {
        MinimalBottomSheetPreview()
    }
}
