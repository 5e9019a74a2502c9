/*
 * Predicate that is true when the stored horizontal offset differs from the negated padding; with
 * padding 8.dp it is false only at -8.dp.
 */
package app.ui.sticker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class OffsetNotEqualsCheck(
    private val padding: Dp,
    private val mutableOffsetX: MutableState<Dp>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return mutableOffsetX.value !=
                (-padding.value).dp
    }
}
