/*
 * Hosts the launch sheet in a modal bottom sheet and gives the onboarding host the sheet's hide
 * action.
 */
package onboarding

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.hex.agesheet.ModalSheetContent

/**
 * The launch sheet: shows the onboarding sheet that [OnboardingHost] picks, and logs each show.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalSheetHost(sheetState: ModalBottomSheetState, onAccept: () -> Unit) {
    val context = LocalContext.current
    // The host is rebuilt only when onAccept changes.
    val host = remember(onAccept) { OnboardingHost(context, onAccept) }
    // Restarts each time the sheet's visibility flips.
    LaunchedEffect(sheetState.isVisible) {
        LaunchSheetShowEffect(sheetState, context)()
    }
    ModalSheetContent(sheetState) { hide -> host(hide) }
}
