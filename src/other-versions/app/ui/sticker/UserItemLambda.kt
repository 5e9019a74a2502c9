/*
 * Composable lambda that keeps a user, a count, four Dp sizes and a modifier private and forwards
 * them positionally to StickerPreview on each call; since four arguments share the Dp type,
 * swapping two of them still compiles but changes the layout.
 */
package app.ui.sticker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.brinetia.hex.model.models.User

class UserItemLambda(
    private val user: User,
    private val count: Int,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val innerSpacing: Dp,
    private val cornerRadius: Dp,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StickerPreview(user, count, horizontalPadding, verticalPadding, innerSpacing, cornerRadius, modifier)
    }
}
