/*
 * Lays out a bottom sheet for a milestone prompt: a header row with an icon, a divider, a title
 * and an age badge, followed by content that is shown only when the sheet is expanded.
 * BottomSheetActions chooses between a stacked column and a side-by-side row of the install and
 * dismiss buttons. Both layouts share one padding modifier. InstallButton takes its enabled flag
 * from an InstallLinkViewModel and, on click, passes that view model, the current context and the
 * link to ShowMilestoneSheetSuspend. MilestoneUnitsLabel is a separate row that shows a unit icon
 * beside a count.
 */
package app.hex.milestone

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.Button
import app.button.TextButton
import app.hex.agesheet.AgeBadge
import app.hex.icons.MilestoneIconProvider
import app.milestone.compose.ShowMilestoneSheetSuspend
import app.tracking.InstallLinkViewModel
import app.ui.palette.ColorTokens
import app.ui.text.formatAnnotatedText
import app.ui.text.formatTextResource
import com.brinetia.hex.R
import typography.body1Text

@Composable
fun BottomSheetContent(expanded: Boolean, expandedContent: @Composable () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = MilestoneIconProvider.iconRes()),
                contentDescription = stringResource(id = R.string.hex_brinetia),
                modifier = Modifier.width(92.dp),
                contentScale = ContentScale.FillWidth
            )
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(width = 1.dp, height = 20.dp)
                    .background(ColorTokens.divider)
            )
            body1Text(
                text = formatTextResource(
                    R.string.hex_milestone_bottom_sheet_header_title
                ),
                color = MaterialTheme.colors.onBackground
            )
            // The weighted spacer takes all the row width left after the icon, divider and title,
            // which pushes the age badge to the trailing edge.
            Spacer(Modifier.weight(1f))
            AgeBadge(shortLabel = true)
        }
        // When collapsed, expandedContent is not composed at all, so the sheet shows only the
        // header row.
        if (expanded) {
            expandedContent()
        }
    }
}

@Composable
fun MilestoneUnitsLabel(
    units: Int,
    width: Dp,
    textStyle: TextStyle,
    color: Color = Color.Unspecified
) = Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    // The caller sets only the width; FillWidth scales the height to keep the drawable's aspect
    // ratio.
    Image(
        painter = painterResource(id = R.drawable.hex_icon_brinetia_unit),
        contentDescription = stringResource(R.string.hex_brinetia_units),
        modifier = Modifier.width(width),
        contentScale = ContentScale.FillWidth
    )
    // The unit count goes through formatAnnotatedText as text rather than a resource id.
    Text(
        text = formatAnnotatedText(units.toString()), style = textStyle, color = color
    )
}

@Composable
fun BottomSheetActions(
    expanded: Boolean,
    compact: Boolean,
    installLink: String,
    dismiss: () -> Unit
) {
    // This modifier is built once and applied to whichever container is chosen below. Expanded and
    // compact gives a top padding of 4dp, expanded and not compact gives 24dp, and collapsed gives
    // 12dp on every side.
    val modifier = Modifier
        .fillMaxWidth()
        .then(
            if (expanded) {
                // The compact flag only has an effect in the expanded layout.
                val top = if (compact) 4.dp else 24.dp
                Modifier.padding(
                    start = 24.dp, top = top, end = 24.dp, bottom = 12.dp
                )
            } else {
                Modifier.padding(12.dp)
            }
        )

    if (expanded) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = modifier
        ) {
            // In the expanded layout, install sits above dismiss with a 4dp gap, and each button
            // gets its default modifier.
            InstallButton(
                expanded, installLink
            )
            Spacer(Modifier.height(4.dp))
            NegativeButton(dismiss)
        }
    } else {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
        ) {
            // In the collapsed layout, both buttons carry a weight of 0.5f, so they split the
            // width left after the 12dp spacer equally. Dismiss goes on the left and install on
            // the right.
            NegativeButton(
                dismiss, modifier = Modifier.weight(0.5f)
            )
            Spacer(Modifier.width(12.dp))
            InstallButton(
                expanded,
                installLink,
                Modifier.weight(0.5f)
            )
        }
    }
}

/**
 * The default viewModel() call returns the instance scoped to the nearest ViewModelStoreOwner, so
 * buttons under the same owner share its enabled state.
 */
@Composable
fun InstallButton(
    expanded: Boolean,
    installLink: String,
    modifier: Modifier = Modifier,
    installViewModel: InstallLinkViewModel = viewModel()

) {
    val context = LocalContext.current
    // This remembered flag survives recomposition and is passed only to MilestoneSheetContent. The
    // button's own enabled value is read from installViewModel.enabled.
    val installButtonEnabled = remember {
        mutableStateOf(true)
    }
    // Expanded gives a 56dp height with 6dp vertical padding, and collapsed gives 40dp with 4dp.
    // The iconSize value is used only as vertical content padding.
    val buttonHeight = if (expanded) 56.dp else 40.dp
    val iconSize = if (expanded) 6.dp else 4.dp
    // MilestoneSheetContent returns a value that is invoked with the Button's content scope as its
    // receiver.
    Button(
        modifier = modifier.height(buttonHeight),
        contentPadding = PaddingValues(horizontal = 4.dp, vertical = iconSize),
        enabled = installViewModel.enabled.value,
        content = { MilestoneSheetContent(expanded, installButtonEnabled)(this) },
        onClick = {
            // ShowMilestoneSheetSuspend builds the handler and the trailing call runs it at once,
            // so a new handler is made on every click with the current context and link.
            ShowMilestoneSheetSuspend(installViewModel, context, installLink)()
        }
    )
}

@Composable
fun NegativeButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The click handler is passed straight through; BottomSheetActions supplies its dismiss
    // callback here.
    TextButton(
        text = formatTextResource(R.string.hex_milestone_bottom_sheet_negative),
        textStyle = MaterialTheme.typography.subtitle1,
        modifier = modifier,
        onClick = onClick,
    )
}
