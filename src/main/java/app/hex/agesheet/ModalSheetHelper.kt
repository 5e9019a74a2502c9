/*
 * rememberModalSheetState builds a sheet state that starts Hidden, skips the half-expanded stop
 * and re-shows the sheet if it is hidden within 500 ms of opening. ModalSheetContent hosts that
 * state in a ModalBottomSheetLayout with empty background content. The sheet body gets a dismiss
 * callback, and both that callback and the back key hide the sheet on one composition-scoped
 * coroutine scope.
 */
package app.hex.agesheet

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalSheetContent(
    state: ModalBottomSheetState,
    content: @Composable (() -> Unit) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Back hides the sheet while it is visible.
    BackHandler(enabled = state.isVisible) { scope.launch { state.hide() } }
    ModalBottomSheetLayout(
        sheetContent = {
            content { scope.launch { state.hide() } }
        },
        sheetState = state,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        content = {},
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberModalSheetState(): ModalBottomSheetState {
    var showAfterMillis = remember { 0L }
    val state =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = SpringSpec(stiffness = Spring.StiffnessMediumLow),
            skipHalfExpanded = true,
        )
    // Re-opens the sheet when it gets hidden within 500 ms of being shown.
    LaunchedEffect(Unit) {
        snapshotFlow { state.targetValue }
            .collectLatest {
                if (it == ModalBottomSheetValue.Hidden) {
                    // Example: a non-Hidden target at t = 1000 ms sets the deadline to 1500. A
                    // Hidden target at 1300 calls show() again, but one at 1600 is left alone.
                    if (showAfterMillis > System.currentTimeMillis()) {
                        state.show()
                    }
                } else {
                    // A new deadline is set only when the previous one has passed. Repeated
                    // non-Hidden targets inside the window therefore do not push it further out.
                    if (showAfterMillis <= System.currentTimeMillis()) {
                        showAfterMillis = System.currentTimeMillis() + 500
                    }
                }
            }
    }
    return state
}
