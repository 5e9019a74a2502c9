/*
 * A holder that, when invoked during composition, forwards its two stored integers to
 * MilestoneValuesSecondary in the same order.
 */
package app.milestone.compose

import androidx.compose.runtime.Composable

class MilestoneSheetIntRecompose(
    private val firstValue: Int,
    private val secondValue: Int,
    private val changedBits: Int
) {
    @Composable
    operator fun invoke() {
        MilestoneValuesSecondary(
            firstValue = firstValue,
            secondValue = secondValue
        )
    }
}
