/*
 * Fills a button row with an optional download icon followed by one of two labels. A shared flag
 * shows the icon and the collapsed parameter picks the label. The single-line, ellipsized label
 * has a layout callback that sets the flag to false when the label overflows. Because the row
 * reads that flag, setting it to false makes the row recompose without the icon, which leaves more
 * width for the text.
 */
package app.milestone.compose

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
import app.ui.autosize.StyledText
import app.ui.text.formatTextResource
import com.brinetia.hex.R

class PressableButtonContent(
    private val collapsed: Boolean,
    private val visibleState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        with(rowScope) {
            // Reading visibleState.value during composition subscribes this row to it, so any
            // change to the flag recomposes the row.
            if (visibleState.value) iconDownload()
            if (collapsed) collapsedText()
            else textOverflow()
        }
    }

    @Composable
    private fun RowScope.iconDownload() {
        // The icon is 30dp wide when collapsed and 24dp wide otherwise, and it is tinted with the
        // theme's onPrimary color.
        Image(
            modifier = Modifier.width(if (collapsed) 30.dp else 24.dp),
            painter = painterResource(R.drawable.hex_icon_download),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary)
        )
    }

    @Composable
    private fun collapsedText() {
        // In the collapsed case the label uses StyledText defaults, with no line limit and no
        // overflow callback, so it never changes the icon flag.
        val text = formatTextResource(R.string.hex_milestone_bottom_sheet_positive)
        StyledText(text)
    }

    @Composable
    private fun textOverflow() {
        val textAnnotation = formatTextResource(R.string.hex_milestone_bottom_sheet_collapsed_positive)
        // The callback is remembered with the state object as its key, so recompositions reuse one
        // instance. A new instance is created only when a different state object is passed in.
        StyledText(
            rawText = textAnnotation,
            color = MaterialTheme.colors.onPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = remember(visibleState) { OverflowTextCallback(visibleState) }
        )
    }
}
