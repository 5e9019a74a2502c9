/*
 * Draws a draggable reward sticker that shows a user's units and plays a short gain animation each
 * time the units change. UserCard owns the drag offset and chooses the full or the minimal
 * content. It builds one click-and-drag modifier and passes it to every child, so grabbing any
 * part moves the whole card. Each content composable starts bannerNotificationTimer, keyed on
 * user.units, and hands it a boolean state. That state drives a spring progress for Sticker and
 * ProgressBar, and the visibility of AnimatedPlusBadge. UnitsLabel and ValueRow show the value
 * either as money through formatCents or as a raw number beside the unit icon, depending on
 * isMoneyEnabled.
 */
package app.ui.rewards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.ui.palette.ColorTokens
import androidx.compose.material.LinearProgressIndicator
import app.milestone.isMoneyEnabled
import app.money.formatCents
import app.ui.text.formatAnnotatedText
import app.util.durationMillis
import typography.body2Text
import typography.subtitle2Text
import com.brinetia.hex.R
import com.brinetia.hex.model.models.User
import kotlin.math.roundToInt

/**
 * Places the sticker box at a drag offset kept in pixels, and lays the content and SlidingBubble
 * over each other in one centered Box. onClick fires on a tap with no ripple, because indication
 * is null.
 */
@Composable
fun UserCard(user: User, delta: Int, onClick: () -> Unit) {
    val density = LocalDensity.current
    val context = LocalContext.current
    val containerWidth = LocalConfiguration.current.screenWidthDp.dp
    val containerHeight = LocalConfiguration.current.screenHeightDp.dp
    // MinimalStickerEnabled is read once and saved, so the layout choice survives recreation but
    // does not follow later changes to that setting.
    val isMinimal = rememberSaveable { MinimalStickerEnabled(context)() }

    // The start position is 15% of the screen width and 20% of the height, in pixels. For example,
    // a 400dp wide screen at density 2 is 800px, giving offsetX 120px. These use remember, not
    // rememberSaveable, so the position resets when the activity is recreated.
    val offsetX = remember { mutableStateOf(density.run { containerWidth.toPx() } * 0.15f) }
    val offsetY = remember { mutableStateOf(density.run { containerHeight.toPx() } * 0.2f) }

    val stickerSize = 56.dp
    val stickerWidth = 122.dp
    val stickerHeight = 105.dp
    // rightBoundary is (122 − 56) / 2 = 33dp and bottomBoundary is (105 − 18) / 2 = 43.5dp. These
    // are the empty margins around the visible sticker inside the box, and the box may slide off
    // screen by that much.
    val rightBoundary = (stickerWidth - stickerSize) / 2
    val bottomBoundary = (stickerHeight - 18.dp) / 2
    val interactionSource = remember { MutableInteractionSource() }

    val stickerDraggingModifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick,
        ).pointerInput(Unit) {
            // Keeps the sticker on screen while it is dragged
            val minTranslationX = -rightBoundary.toPx()
            // On a 400dp wide screen, X ranges from −33dp to 400 − 122 + 33 = 311dp. coerceIn
            // throws if min exceeds max, so the screen must be at least 56dp wide and 18dp tall.
            val maxTranslationX = (containerWidth - stickerWidth + rightBoundary).toPx()
            val minTranslationY = -bottomBoundary.toPx()
            val maxTranslationY = (containerHeight - stickerHeight + bottomBoundary).toPx()

            detectDragGestures { change, dragAmount ->
                change.consume()
                // Each drag delta is added to the stored offset and then clamped, so the card
                // stops at the edges instead of building up an offset past them.
                offsetX.value = (offsetX.value + dragAmount.x).coerceIn(minTranslationX, maxTranslationX)
                offsetY.value = (offsetY.value + dragAmount.y).coerceIn(minTranslationY, maxTranslationY)
            }
        }
    // The lambda form of offset reads the state during placement, so dragging moves the box
    // without recomposing it.
    Box(
        modifier = Modifier
            .offset { IntOffset(offsetX.value.roundToInt(), offsetY.value.roundToInt()) }
            .then(stickerDraggingModifier)
            .size(stickerWidth, stickerHeight),
        contentAlignment = Alignment.Center,
    ) {
        if (isMinimal) {
            MinimalUserContent(
                user = user,
                delta = delta,
                stickerWidth = stickerSize,
                stickerHeight = 18.dp,
                stickerDragModifier = stickerDraggingModifier
            )
        } else {
            UserContent(
                user = user,
                delta = delta,
                stickerWidth = stickerSize,
                stickerHeight = 18.dp,
                stickerDragModifier = stickerDraggingModifier
            )
        }

        // SlidingBubble receives the raw number 105 from stickerHeight.value, not a Dp.
        SlidingBubble(
            offset = stickerHeight.value,
            modifier = stickerDraggingModifier,
        )
    }
}

@Composable
fun UserContent(
    user: User,
    delta: Int,
    stickerWidth: Dp,
    stickerHeight: Dp,
    stickerDragModifier: Modifier,
) {
    val context = LocalContext.current
    val delay = durationMillis(4)

    // Set through bannerNotificationTimer. While it is true, progress springs toward 1, and once
    // it is false it springs back to 0.
    val isAnimatingPlusValue = remember { mutableStateOf(false) }
    val targetValue = if (isAnimatingPlusValue.value) 1f else 0f
    val progress by animateFloatAsState(
        targetValue = targetValue,
        animationSpec = spring(stiffness = Spring.StiffnessLow),
    )
    val plusOffsetY = 27.dp

    // Keyed on user.units, so every change of units cancels the running timer and starts a new
    // one.
    LaunchedEffect(key1 = user.units) {
        bannerNotificationTimer(delta, context, delay, isAnimatingPlusValue)
    }

    AnimatedPlusBadge(
        delta = delta,
        targetOffsetY = plusOffsetY,
        plusBadgeOffsetX = stickerHeight,
        gainVisible = isAnimatingPlusValue.value,
        isCollapsed = false,
        stickerDragModifier = stickerDragModifier,
    )
    // The bar fill comes from user.getProgress(), while the animated progress sets its width
    // fraction. The bar therefore grows from zero width when a gain shows and shrinks away
    // afterward.
    ProgressBar(currentProgress = user.getProgress(), progress)
    Sticker(
        stickerWidth = stickerWidth,
        stickerHeight = stickerHeight,
        progress = progress,
        isCollapsed = false,
        stickerDragModifier = stickerDragModifier,
    )
    // All children are centered in the parent Box and drawn in order, so this label sits on top of
    // the sticker and the bar.
    UnitsLabel(value = user.units)
}

@Composable
fun MinimalUserContent(
    user: User,
    delta: Int,
    stickerWidth: Dp,
    stickerHeight: Dp,
    stickerDragModifier: Modifier,
) {
    val context = LocalContext.current
    val delay = durationMillis(4)

    val gainVisible = remember { mutableStateOf(false) }

    // Same timer as the full layout. Here gainVisible also decides whether the badge is composed
    // at all.
    LaunchedEffect(user.units) {
        bannerNotificationTimer(delta, context, delay, gainVisible)
    }

    // As in the full layout, progress springs from 0 to 1 while the gain shows; the collapsed
    // branch below scales the sticker by it.
    Sticker(
        stickerWidth = stickerWidth,
        stickerHeight = stickerHeight,
        progress = animateFloatAsState(if (gainVisible.value) 1f else 0f, spring(stiffness = Spring.StiffnessLow)).value,
        isCollapsed = true,
        stickerDragModifier = stickerDragModifier,
    )
    UnitsLabel(value = user.units)

    // The badge enters composition only while the gain shows. Its transition state starts at false
    // each time, so the enter animation plays.
    if (gainVisible.value) {
        AnimatedPlusBadge(
            delta = delta,
            targetOffsetY = 29.dp,
            plusBadgeOffsetX = stickerHeight,
            gainVisible = gainVisible.value,
            isCollapsed = true,
            stickerDragModifier = stickerDragModifier,
        )
    }
}

@Composable
fun ProgressBar(
    currentProgress: Float,
    progress: Float,
) {
    // fillMaxWidth(0f) gives zero width, so the bar is invisible while progress is 0.
    LinearProgressIndicator(
        progress = currentProgress,
        modifier = Modifier
            .height(10.dp)
            .fillMaxWidth(progress)
            .border(1.dp, ColorTokens.contentColor, shape = RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp)),
        color = ColorTokens.progressColor,
        backgroundColor = ColorTokens.trackColor,
    )
}

@Composable
fun Sticker(
    stickerWidth: Dp,
    stickerHeight: Dp,
    progress: Float,
    isCollapsed: Boolean,
    stickerDragModifier: Modifier,
) {
    val offsetY = 4.dp
    // With a 56dp sticker, offsetX is −28dp, or −30dp when collapsed. imageOffsetY is −(56 + 18) /
    // 2 − 4 = −41dp, which lifts the image above the center of the box.
    val offsetX = ((-stickerWidth / 2) - if (isCollapsed) 2.dp else 0.dp)
    val imageOffsetY = -(stickerWidth + stickerHeight) / 2 - offsetY
    val sticker = if (isCollapsed) {
        R.drawable.hex_asset_sticker_minimal
    } else {
        R.drawable.hex_asset_sticker
    }

    Image(
        painter = painterResource(sticker),
        contentDescription = null,
        modifier = Modifier
            .size(stickerWidth)
            .graphicsLayer {
                translationX = offsetX.toPx()
                translationY = imageOffsetY.toPx()
                // In the full layout the rotation is only 0 to 1 degree, and alpha follows
                // progress. The collapsed branch overrides the rotation to up to 45° on both axes
                // and scales up to 0.8. At progress 0 the collapsed sticker has scale 0 and alpha
                // 0, so it shows only during a gain.
                rotationY = progress
                alpha = progress
                if (isCollapsed) {
                    scaleX = progress * 0.8f
                    scaleY = progress * 0.8f
                    rotationY = progress * 45f
                    rotationX = progress * 45f
                }
            }
            .then(stickerDragModifier),
        contentScale = ContentScale.Fit,
    )
}

@Composable
fun UnitsLabel(value: Int) {
    val context = LocalContext.current
    // The money setting is read once and saved across recreation.
    val isMoney = rememberSaveable { isMoneyEnabled(context) }

    // The shadow comes first so it is drawn beneath the filled shape, and the border is drawn over
    // the fill with the same 4dp corners.
    val background = Modifier
        .shadow(elevation = 4.dp, shape = RoundedCornerShape(4.dp))
        .background(
            color = MaterialTheme.colors.background,
            shape = RoundedCornerShape(4.dp)
        )
        .border(
            width = 1.dp,
            color = MaterialTheme.colors.onBackground,
            shape = RoundedCornerShape(4.dp)
        )

    Row(
        modifier = background
            .padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!isMoney) {
            Image(
                painter = painterResource(R.drawable.hex_icon_brinetia_unit),
                contentDescription = stringResource(R.string.hex_brinetia_units),
                modifier = Modifier.width(14.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        // With money enabled the value goes through formatCents. Otherwise it is printed as a
        // plain integer after the unit icon.
        subtitle2Text(
            text = formatAnnotatedText(if (isMoney) formatCents(value) else value.toString()),
            color = MaterialTheme.colors.onBackground
        )
    }
}

/**
 * Shows a signed gain line. It is used only by AnimatedPlusBadge, with delta as the value.
 */
@Composable
fun ValueRow(
    value: Int,
    isCollapsed: Boolean,
    isMoney: Boolean,
) {
    // The bottom padding is 6dp collapsed and 5dp full.
    Row(
        modifier = Modifier.padding(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = if (isCollapsed) 6.dp else 5.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The two forms: with money a plus icon and the formatted amount,
        // without it a "+" text, the unit icon and the raw number.
        if (isMoney) {
            // The collapsed and full layouts use different plus drawables at the same 10dp size.
            Image(
                painter = painterResource(if (isCollapsed) R.drawable.hex_icon_plus_purple else R.drawable.hex_icon_plus_green),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(10.dp),
                contentScale = ContentScale.FillHeight
            )
        } else {
            body2Text(
                text = formatAnnotatedText("+"),
                modifier = Modifier.padding(bottom = 1.dp),
                color = ColorTokens.contentColor
            )
        }

        if (!isMoney) {
            Image(
                painter = painterResource(R.drawable.hex_icon_brinetia_unit),
                contentDescription = stringResource(R.string.hex_brinetia_units),
                modifier = Modifier.width(14.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        subtitle2Text(
            text = formatAnnotatedText(if (isMoney) formatCents(value) else value.toString()),
            color = ColorTokens.contentColor
        )
    }
}

@Composable
fun AnimatedPlusBadge(
    delta: Int,
    targetOffsetY: Dp,
    plusBadgeOffsetX: Dp,
    gainVisible: Boolean,
    isCollapsed: Boolean,
    stickerDragModifier: Modifier,
) {
    val context = LocalContext.current
    val isMoney = rememberSaveable { isMoneyEnabled(context) }
    // Starting at false means the first time gainVisible is true, the badge animates in rather
    // than appearing at once.
    val plusAnimatedVisibilityBoolean = remember { MutableTransitionState(false) }
    val offsetY = if (isCollapsed) 6.dp else 8.dp

    // Restarts on each change of gainVisible, so the transition follows it both into and out
    // of view.
    LaunchedEffect(gainVisible) {
        // TransitionTargetSetter is built from the transition state and the flag, then run in this
        // effect's coroutine scope.
        TransitionTargetSetter(plusAnimatedVisibilityBoolean, gainVisible)(this)
    }

    // The full layout adds a vertical slide from a quarter of the badge height above its place, in
    // both directions. The collapsed layout only fades. The exit fade uses a low-stiffness spring.
    AnimatedVisibility(
        visibleState = plusAnimatedVisibilityBoolean,
        enter = fadeIn().let { fade ->
            if (isCollapsed) fade else fade + slideInVertically { -it / 4 }
        },
        exit = fadeOut(spring(stiffness = Spring.StiffnessLow)).let { fade ->
            if (isCollapsed) fade else fade + slideOutVertically { -it / 4 }
        },
        content = {
            Box(
                modifier = Modifier
                    .offset(y = targetOffsetY, x = plusBadgeOffsetX)
                    .then(stickerDragModifier)
                    .padding(bottom = offsetY),
            ) {
                ValueRow(
                    value = delta,
                    isCollapsed = isCollapsed,
                    isMoney = isMoney,
                )
            }
        },
    )
}
