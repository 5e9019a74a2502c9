/*
 * A holder that renders MilestoneSheetPreview when it is invoked during composition.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable

class MilestoneSheetRecompose(private val changedBits: Int) {
    @Composable
    operator fun invoke() {
        MilestoneSheetPreview()
    }
}
