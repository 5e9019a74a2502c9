/*
 * A holder that, when invoked during composition, forwards its two stored integers to
 * MilestoneValuesPrimary in the same order.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable

class MilestoneSheetIntContent(
    private val firstValue: Int,
    private val secondValue: Int,
    private val changedBits: Int
) {
    @Composable
    operator fun invoke() {
        MilestoneValuesPrimary(
            firstValue = firstValue,
            secondValue = secondValue
        )
    }
}
