/*
 * Draws the inside of a row-shaped milestone button: an optional tinted download icon, then one of
 * two labels. The collapsed flag picks the icon width, the string and the text style. visibleState
 * decides whether the icon appears, and the same state object is handed to the expanded label's
 * layout callback.
 */
package app.hex.milestone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brinetia.hex.R
import app.milestone.compose.OverflowTextCallback
import app.ui.text.formatTextResource
import typography.body2Text
import typography.buttonText

internal class MilestoneSheetContent(val collapsed: Boolean, val visibleState: MutableState<Boolean>) {

    @Composable
    operator fun invoke(scope: RowScope) = with(scope) {
        // The icon is drawn only while visibleState holds true; it is 30 dp wide when collapsed
        // and 24 dp otherwise.
        if (visibleState.value) {
            Image(
                painter = painterResource(id = R.drawable.hex_icon_download),
                contentDescription = null,
                modifier = Modifier.width(if (collapsed) 30.dp else 24.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary)
            )
        }
        if (collapsed) {
            buttonText(formatTextResource(R.string.hex_milestone_bottom_sheet_positive))
        } else {
            // remember keyed on visibleState keeps one callback instance across recompositions
            // until a different state object is passed in.
            body2Text(formatTextResource(R.string.hex_milestone_bottom_sheet_collapsed_positive),
                color = MaterialTheme.colors.onPrimary,
                overflow = TextOverflow.Visible,
                onTextLayout = remember(visibleState) { OverflowTextCallback(visibleState) })
        }
    }
}
