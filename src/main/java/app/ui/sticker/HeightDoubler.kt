/*
 * Stores twice the reported height plus 2 dp in itemHeight, so 10.dp becomes 22.dp.
 */
package app.ui.sticker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class HeightDoubler(private val itemHeight: MutableState<Dp>) : (Dp) -> Unit {
    override fun invoke(height: Dp) {
        itemHeight.value = 2.dp + height * 2
    }
}
