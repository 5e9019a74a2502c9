/*
 * Shows a row with an outlined info icon followed by a subtitle2 text, where shortLabel picks
 * between two string resources. The icon and text share one color, resolved by ColorResolver from
 * the current MaterialTheme colors.
 */
package app.hex.agesheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brinetia.hex.R
import app.ui.palette.ColorResolver
import app.ui.text.formatTextResource
import typography.subtitle2Text

@Composable
fun AgeBadge(
    modifier: Modifier = Modifier,
    shortLabel: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            tint = ColorResolver.resolve(MaterialTheme.colors),
            modifier = Modifier
                .size(20.dp)
                .padding(end = 2.dp),
        )
        subtitle2Text(
            formatTextResource(
                if (shortLabel) {
                    R.string.hex_over_18_short
                } else {
                    R.string.hex_over_18
                },
            ),
            color = ColorResolver.resolve(MaterialTheme.colors),
        )
    }
}
