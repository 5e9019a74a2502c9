/*
 * Draws a banner image with ValueRow on top of it, both centred in a Box, as the content of an
 * animated-visibility block. The expanded flag chooses both the drawable and the top padding.
 */
package app.ui.rewards

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brinetia.hex.R

internal class AnimatedBannerContent(
    private val modifier: Modifier,
    private val expanded: Boolean,
    private val topOffset: Dp,
    private val height: Dp,
    private val extraOffset: Dp,
    private val bannerType: Int,
    private val visible: Boolean,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun AnimatedVisibilityScope.invoke() {
        Box(
            modifier = modifier.padding(
                start = 0.dp,
                top = if (expanded) topOffset else topOffset + height + extraOffset,
            ),
            contentAlignment = Alignment.Center,
        ) {
            // Only the height is fixed here, and FillHeight scales the image to that height while
            // keeping its aspect ratio.
            Image(
                painter = painterResource(
                    if (expanded) R.drawable.hex_asset_sticker_banner_minimal
                    else R.drawable.hex_asset_sticker_banner,
                ),
                contentDescription = null,
                modifier = Modifier.height(height),
                contentScale = ContentScale.FillHeight,
            )
            // It is declared after the Image, so the Box draws it above the image.
            ValueRow(bannerType, expanded, visible)
        }
    }
}
