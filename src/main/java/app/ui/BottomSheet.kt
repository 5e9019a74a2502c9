/*
 * Wraps Material's ModalBottomSheetLayout with a drag handle, padding and back handling, and
 * supplies a sheet state that notices closes. ModalBottomSheetContent gives its content a hide
 * callback that animates the sheet away in a remembered coroutine scope. A back press hides the
 * sheet, then calls onDismiss. rememberModalSheetState builds a hidden, spring-animated state and
 * calls onCloseSheet each time the sheet hides after having been shown.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalBottomSheetContent(
    state: ModalBottomSheetState,
    onDismiss: () -> Unit = {},
    content: @Composable ColumnScope.(hide: () -> Unit) -> Unit
) {
    val scope = rememberCoroutineScope()

    // Back is intercepted only while the sheet is visible; otherwise it goes to the next handler.
    BackHandler(enabled = state.isVisible) {
        scope.launch {
            // Visibility is re-checked inside the coroutine, and onDismiss runs only after the
            // suspending hide returns.
            if (state.isVisible) {
                state.hide()
            }
            onDismiss()
        }
    }

    val sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    ModalBottomSheetLayout(
        sheetContent = {
            Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
                Column(
                    modifier = Modifier.padding(top = 2.dp, bottom = 16.dp, start = 16.dp, end = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The drag handle is a 32 by 3 dp rounded bar in the onSurface color.
                    Box(
                        modifier = Modifier
                            .height(3.dp)
                            .width(32.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colors.onSurface)
                    )
                    content { scope.launch { state.hide() } }
                }
            }
        },
        sheetState = state,
        sheetShape = sheetShape,
        content = {}
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberModalSheetState(onCloseSheet: () -> Unit = {}): ModalBottomSheetState {
    // Counts the times the sheet became visible, so that a hidden state seen before any show is
    // not taken as a close.
    var showCount = rememberSaveable { 0L }

    return rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = SpringSpec(stiffness = Spring.StiffnessMediumLow),
        skipHalfExpanded = true
    ).also {
        // Keyed on Unit, the collector starts once and keeps the onCloseSheet from the first
        // composition.
        LaunchedEffect(Unit) {
            // The first emission is the current visibility, false for a Hidden start. showCount is
            // still 0 then, so onCloseSheet is not called.
            snapshotFlow { it.isVisible }.collect { isVisible ->
                if (isVisible) {
                    showCount++
                } else if (showCount > 0) {
                    onCloseSheet()
                }
            }
        }
    }
}
