/*
 * Opens the milestone sheet from a tap; as a no-argument function type, an instance serves
 * directly as a click callback.
 */
package terms

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A tap on the sticker: opens the milestone sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class StickerTapHandler(
    val context: Context,
    private val scope: CoroutineScope,
    private val milestoneSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // show() suspends while the sheet animates, so it runs in the given scope.
        scope.launch { milestoneSheetState.show() }
    }
}
