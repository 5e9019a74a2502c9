/*
 * Draws a rounded progress bar whose filled part can hold a Lottie animation. An outer box clips
 * two stacked surfaces. The first is a full-size background in the empty color. The second is a
 * foreground aligned to the start edge, whose width fraction follows the progress with an animated
 * change and which holds the Lottie composition. That foreground takes the foreground color unless
 * Lottie filters are passed; in that case it is transparent and the filters go to the progressFill
 * modifier.
 */
package app.animation

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.ui.progress.progressFill
import app.ui.theme.ThemeColors
import app.util.durationOf
import com.airbnb.lottie.LottieComposition
import kotlin.math.max

@Composable
fun LottieCard(
    progressFraction: Float,
    modifier: Modifier = Modifier,
    minWidthFraction: Float = 0.05f,
    cornerRadius: Dp = 10.dp,
    emptyBackgroundColor: Color,
    composition: LottieComposition? = null,
    foregroundColor: Color = ThemeColors.errorColor,
    progressLottieFilters: List<*> = emptyList<Any>(),
    lottieProgress: Float = 0f,
    sizeAnimationSpec: FiniteAnimationSpec<IntSize> = tween(durationOf(1).toInt()),
) {
    // Keeps a sliver visible at low progress: with the default minimum, progress 0.02 still fills
    // 5 percent of the width, while 0.6 fills 60 percent.
    val targetBias = max(progressFraction, minWidthFraction)

    // CenterStart alignment makes the narrower foreground grow from the start edge.
    Box(
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)),
        contentAlignment = Alignment.CenterStart
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadius)),
            color = emptyBackgroundColor
        ) {}

        Surface(
            modifier = Modifier
                .animateContentSize(sizeAnimationSpec)
                .fillMaxHeight()
                .fillMaxWidth(targetBias)
                .progressFill(
                    progressLottieFilters = progressLottieFilters,
                    lottieProgress = lottieProgress,
                    animationFillFill = true,
                ).clip(RoundedCornerShape(cornerRadius)),
            color = if (progressLottieFilters.isEmpty()) {
                // Filled with foregroundColor only when there are no Lottie filters;
                // otherwise the surface is transparent.
                foregroundColor
            } else {
                Color.Transparent
            }
        ) {
            // The composition defaults to null and is passed through unchanged.
            LottieContent(composition)
        }
    }
}
