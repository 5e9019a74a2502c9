/*
 * Builds the milestone sheets: a modal one, and two bodies, full and minimal, made from the shared
 * header and action row. The modal version keeps one host per user, passes it the sheet's hide
 * action and reruns a show effect whenever visibility changes. Both bodies hand the user's install
 * link to the actions and wrap onDismiss in a later-click handler that is rebuilt only when
 * onDismiss changes.
 */
package app.hex.milestone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.hex.agesheet.ModalSheetContent
import app.milestone.compose.LaterMilestoneClick
import app.milestone.milestoneSteps
import com.brinetia.hex.model.models.User
import typography.body1Text

/**
 * The milestone sheet over the screen: logs each show, and the feature picks its body.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FullMilestoneSheet(sheetState: ModalBottomSheetState, user: User) {
    val context = LocalContext.current
    // Remembered per user, so recompositions reuse the host until the user changes.
    val host = remember(user) { MilestoneSheetHost(context, user) }
    // Keyed on visibility, so the effect restarts after each show or hide.
    LaunchedEffect(sheetState.isVisible) {
        MilestoneSheetShowEffect(sheetState, context, user)()
    }
    ModalSheetContent(sheetState) { hide -> host(hide) }
}

/** The header, the redeem steps, the units and the actions stacked. */
@Composable
fun FullMilestoneSheet(user: User, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Passing expanded = true makes the header compose the column below it.
    BottomSheetContent(expanded = true) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each step is drawn as one text line, in list order.
            milestoneSteps(context).forEach { step -> body1Text(step) }
            // The icon is 20dp wide and the count uses the h5 style.
            MilestoneUnitsLabel(user.units, 20.dp, MaterialTheme.typography.h5)
        }
    }
    // Buttons are stacked with the 24dp top gap, since compact is false.
    BottomSheetActions(
        expanded = true,
        compact = false,
        installLink = user.installLink,
        dismiss = remember(onDismiss) { LaterMilestoneClick(onDismiss, context) }
    )
}

/** The header with the actions side by side. */
@Composable
fun MinimalMilestoneSheet(user: User, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Collapsed, so only the header row shows and the empty lambda is never called.
    BottomSheetContent(expanded = false) {}
    // compact is read only in the expanded branch, so here the even 12dp inset applies.
    BottomSheetActions(
        expanded = false,
        compact = true,
        installLink = user.installLink,
        dismiss = remember(onDismiss) { LaterMilestoneClick(onDismiss, context) }
    )
}
