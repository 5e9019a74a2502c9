/*
 * A holder that renders MilestoneBottomSheetPreview when it is invoked during composition.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable

class MilestonePreviewRecompose(private val changedBits: Int) {
    @Composable
    operator fun invoke() {
        MilestoneBottomSheetPreview()
    }
}
