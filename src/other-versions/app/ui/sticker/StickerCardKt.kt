/*
 * Draws a draggable user sticker card in Compose. userCard places a fixed-width Box at a fraction
 * of the screen, adds one drag handler and a click with no ripple, and fills the Box with either
 * the full animated sticker or a compact preview. Both variants stack a sticker image, a units
 * label and a points badge; a launched effect keyed on the user's units sets the badge's
 * visibility. Layout offsets come from a few dp constants and are passed down. The position and
 * maxYState are held in userCard and shared with helper objects built with remember, and children
 * reuse the same draggingModifier so touches on them also drag and click.
 */
package app.ui.sticker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.unit.dp
import app.animation.LottieCard
import app.money.MoneyFormat
import app.result.ResultKt
import app.ui.autosize.StyledText
import app.ui.autosize.StyledTextExtended
import app.ui.text.formatAnnotatedText
import app.ui.theme.AppColors
import app.util.durationOf
import com.brinetia.hex.R
import com.brinetia.hex.model.models.User

/**
 * The width stays at baseHeight (122dp) while the height follows maxYState: with the starting
 * maxYState of 41dp the Box is 41 + 70 = 111dp tall, and its top 30dp is padding above the
 * content.
 */
@Composable
fun userCard(user: User, cents: Int, onClick: () -> Unit) {
    val density = LocalDensity.current
    val context = LocalContext.current

    // Configuration details
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // rememberSaveable reads the compact flag once and keeps it when the activity is recreated, so
    // the chosen variant does not change on recomposition.
    val isCompact = rememberSaveable { ResultKt.isCompactLayout(context) }

    // Initial positions
    val initialX = remember { mutableStateOf(with(density) { screenWidth.toPx() } * 0.15f) }
    val initialY = remember { mutableStateOf(with(density) { screenHeight.toPx() } * 0.20f) }

    // Dimensions
    val imageSize = 56.dp
    val badgeHeight = 18.dp
    val textHeight = 30.dp
    val baseHeight = 122.dp
    val dividerHeight = 70.dp

    // Calculated offsets
    val offsetY = -(imageSize + badgeHeight) / 2 - 4.dp
    // Worked values: offsetY = -(56 + 18) / 2 - 4 = -41dp, and targetY = -28dp. Compact mode
    // lowers adjustedOffsetY to -30dp; otherwise it stays at -28dp.
    val targetY = -imageSize / 2
    val compactOffsetAdjustment = if (isCompact) 2.dp else 0.dp
    val adjustedOffsetY = targetY - compactOffsetAdjustment
    // xOffset = (122 - 56) / 2 = 33dp, which is half the spare width around the image. yOffset =
    // 35 - 18 - 30 = -13dp.
    val xOffset = (baseHeight - imageSize) / 2
    val yOffset = (dividerHeight / 2) - badgeHeight - textHeight

    // State variables
    val maxYState = remember { mutableStateOf(-offsetY) }
    // Each helper is rebuilt only when one of its listed keys changes, so between those changes
    // the same instance survives recomposition.
    val hasDraggedState = remember(maxYState, offsetY) { OffsetNotEqualsCheck(offsetY, maxYState) }
    val clampOffset = remember(xOffset) { ClampOffset(xOffset) }
    val offsetRange = remember(screenWidth, baseHeight, xOffset) {
        OffsetRange(screenWidth, baseHeight, xOffset)
    }
    val onOffsetPanned = remember(hasDraggedState, maxYState, offsetY, adjustedOffsetY) {
        StickerOffsetUpdate(hasDraggedState, offsetY, adjustedOffsetY, maxYState)
    }
    val onSizeChanged = remember(hasDraggedState, screenHeight, dividerHeight, yOffset, maxYState) {
        StickerSizeUpdate(hasDraggedState, screenHeight, dividerHeight, yOffset, maxYState)
    }

    // Dragging modifier
    val interactionSource = remember { MutableInteractionSource() }
    val dragHandler = remember(initialX, clampOffset, offsetRange, initialY, onOffsetPanned, onSizeChanged) {
        StickerDragHandler(clampOffset, offsetRange, onOffsetPanned, onSizeChanged, initialX, initialY)
    }
    // indication = null removes the visual press feedback. The remembered wrapper gives clickable
    // the same lambda until onClick itself changes.
    val draggingModifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = remember(onClick) { { onClick() } }
        )
        .pointerInput(Unit, dragHandler)

    // Parent Box
    val positionOffset = remember(initialX, initialY) { IntOffsetProvider(initialX, initialY) }
    val parentModifier = Modifier
        .offset(positionOffset)
        .then(draggingModifier)
        .size(width = baseHeight, height = maxYState.value + dividerHeight)
        .padding(top = textHeight)

    // Both branches take identical arguments, and isCompact alone picks the variant. Box draws its
    // children in order, so DefaultLayout, emitted last, is drawn on top.
    Box(modifier = parentModifier, contentAlignment = Alignment.Center) {
        // Child Elements
        if (isCompact) stickerPreview(
            user = user,
            cents = cents,
            stickerSize = imageSize,
            contentSpace = adjustedOffsetY,
            statusPanelHeight = offsetY,
            xOffset = badgeHeight,
            draggingModifier = draggingModifier
        ) else animatedSticker(
            user = user,
            cents = cents,
            stickerSize = imageSize,
            contentSpace = adjustedOffsetY,
            statusPanelHeight = offsetY,
            xOffset = badgeHeight,
            draggingModifier = draggingModifier
        )
        // DefaultLayout receives 70 + 30 = 100dp.
        DefaultLayout(dividerHeight + textHeight, draggingModifier, remember(maxYState) { HeightDoubler(maxYState) })
    }
}

/**
 * successfulAnimation drives both the badge's visibility and the progress target. The
 * low-stiffness spring moves animatedProgress between 0 and 1, and the bar width and sticker layer
 * follow it.
 */
@Composable
fun animatedSticker(
    user: User,
    cents: Int,
    stickerSize: Dp,
    contentSpace: Dp,
    statusPanelHeight: Dp,
    xOffset: Dp,
    draggingModifier: Modifier
) {
    val context = LocalContext.current
    val host = durationOf(4)

    // Animations
    val successfulAnimation = remember { mutableStateOf(false) }
    val progressAnimation = if (successfulAnimation.value) 1f else 0f
    val animatedProgress by animateFloatAsState(
        targetValue = progressAnimation,
        animationSpec = spring(stiffness = Spring.StiffnessLow)
    )

    // Trigger unit-based events
    LaunchedEffect(user.units, AnimationEffect(cents, context, host, successfulAnimation))

    val textShadow = 27.dp

    // Elements
    stickerBadge(cents, textShadow, xOffset, successfulAnimation.value, false, draggingModifier)
    statusPanel(user.progress, animatedProgress)
    sticker(stickerSize, contentSpace, statusPanelHeight, animatedProgress, false, draggingModifier)
    statusText(user.units)
}

/**
 * There is no progress animation here. The sticker gets a fixed 0f, no status panel is drawn, and
 * the badge is emitted last with a 34dp size, so it draws above the sticker and label.
 */
@Composable
fun stickerPreview(
    user: User,
    cents: Int,
    stickerSize: Dp,
    contentSpace: Dp,
    statusPanelHeight: Dp,
    xOffset: Dp,
    draggingModifier: Modifier
) {
    val context = LocalContext.current
    val host = durationOf(4)

    // Animations
    val successfulAnimation = remember { mutableStateOf(false) }

    // Trigger unit-based events
    LaunchedEffect(user.units, BadgeEffect(cents, context, host, successfulAnimation))

    // Elements
    sticker(stickerSize, contentSpace, statusPanelHeight, 0f, true, draggingModifier)
    statusText(user.units)
    stickerBadge(cents, 34.dp, xOffset, successfulAnimation.value, true, draggingModifier)
}

/**
 * Arguments are positional. The callers' contentSpace arrives as statusPanelHeight, and their
 * statusPanelHeight arrives as xOffset. The layer object is remembered on all four inputs, so each
 * new stickerScale value rebuilds it. Non-card stickers use the full asset, and cards use the
 * minimal one.
 */
@Composable
fun sticker(
    stickerSize: Dp,
    statusPanelHeight: Dp,
    xOffset: Dp,
    stickerScale: Float,
    isCard: Boolean,
    draggingModifier: Modifier
) {
    val stickerIcon = if (!isCard) R.drawable.hex_asset_sticker else R.drawable.hex_asset_sticker_minimal

    Image(
        painter = painterResource(id = stickerIcon),
        contentDescription = null,
        modifier = Modifier
            .size(stickerSize)
            .graphicsLayer(remember(statusPanelHeight, xOffset, stickerScale, isCard) {
                GraphicsLayerTranslation(statusPanelHeight, xOffset, stickerScale, isCard)
            })
            .then(draggingModifier),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun statusText(unitAmount: Int) {
    val context = LocalContext.current
    // The hidden flag is read once. When it is set, the icon is dropped and the text is
    // MoneyFormat's formatting of the amount; otherwise the icon shows with the raw integer, e.g.
    // 1250 shows as "1250".
    val hideUnits = rememberSaveable { ResultKt.isUnitHidden(context) }
    val formattedUnits = MoneyFormat.formatCents(unitAmount)

    Row(
        modifier = Modifier
            .shadow(
                shape = RoundedCornerShape(4.dp),
                elevation = 4.dp
            )
            .background(
                color = MaterialTheme.colors.background,
                shape = RoundedCornerShape(4.dp)
            )
            .border(
                width = 1.dp,
                color = MaterialTheme.colors.onBackground,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!hideUnits) {
            Image(
                painter = painterResource(id = R.drawable.hex_icon_brinetia_unit),
                contentDescription = stringResource(id = R.string.hex_brinetia_units),
                modifier = Modifier.width(14.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        StyledText(
            text = formatAnnotatedText(if (!hideUnits) unitAmount.toString() else formattedUnits),
            color = MaterialTheme.colors.onBackground
        )
    }
}

@Composable
fun statusPanel(progress: Float, animatedProgress: Float) {
    // progress drives the Lottie animation, while animatedProgress sets the bar's width fraction,
    // so the bar grows from zero width to full width as the spring runs.
    LottieCard(
        lottieProgress = progress,
        modifier = Modifier
            .height(10.dp)
            .fillMaxWidth(fraction = animatedProgress)
            .border(
                width = 1.dp,
                color = AppColors.accent,
                shape = RoundedCornerShape(10.dp)
            )
            .clip(
                shape = RoundedCornerShape(10.dp)
            ),
        lottieColor = AppColors.progressColor,
        visibleDown = AppColors.progressBackground
    )
}

/**
 * The visibility state starts false, so the badge animates in once the effect sets it. The effect
 * restarts whenever background changes. stickerSize becomes BadgeContent's xOffset and
 * contentSpace its yOffset, and isCard, not background, is passed as BadgeContent's background.
 */
@Composable
fun stickerBadge(
    cents: Int,
    stickerSize: Dp,
    contentSpace: Dp,
    background: Boolean,
    isCard: Boolean,
    draggingModifier: Modifier
) {
    val context = LocalContext.current
    val hidePoints = rememberSaveable { ResultKt.isPointsHidden(context) }

    val badgePositionOffset = remember { MutableTransitionState(false) }

    LaunchedEffect(background, VisibilityEffect(badgePositionOffset, background))

    // Cards only fade; the full sticker also slides
    var enterTransition = fadeIn(initialAlpha = 0f)
    if (!isCard) {
        enterTransition = enterTransition.plus(slideInVertically(initialOffsetY = SlideInOffset))
    }
    // Only the exit fade sets an explicit soft spring; the enter fade keeps the default spec.
    var exitTransition = fadeOut(
        animationSpec = spring(stiffness = Spring.StiffnessLow),
        targetAlpha = 0f
    )
    if (!isCard) {
        exitTransition = exitTransition.plus(slideOutVertically(targetOffsetY = SlideOutOffset))
    }

    AnimatedVisibility(
        visibleState = badgePositionOffset,
        enter = enterTransition,
        exit = exitTransition
    ) {
        BadgeContent(
            background = isCard,
            boxShadow = 8.dp,
            xOffset = stickerSize,
            yOffset = contentSpace,
            cents = cents,
            hidePoints = hidePoints,
            modifier = draggingModifier
        )
    }
}

/**
 * Card rows show a plus icon, purple or green depending on background, and the formatted amount.
 * Non-card rows show a text plus, the unit icon and the raw integer. background also picks 6dp or
 * 5dp of bottom padding.
 */
@Composable
fun pointsRow(cents: Int, background: Boolean, isCard: Boolean) {
    val points = MoneyFormat.formatCents(cents)

    Row(
        modifier = Modifier.padding(
            bottom = if (background) 6.dp else 5.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isCard) {
            Image(
                painter = painterResource(id = if (background) R.drawable.hex_icon_plus_purple else R.drawable.hex_icon_plus_green),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(10.dp),
                contentScale = ContentScale.FillHeight
            )
        } else {
            StyledTextExtended(
                text = formatAnnotatedText("+"),
                modifier = Modifier.padding(bottom = 1.dp),
                color = AppColors.accent
            )
        }
        if (!isCard) {
            Image(
                painter = painterResource(id = R.drawable.hex_icon_brinetia_unit),
                contentDescription = stringResource(id = R.string.hex_brinetia_units),
                modifier = Modifier.width(14.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        StyledText(
            text = formatAnnotatedText(if (!isCard) cents.toString() else points),
            color = AppColors.accent
        )
    }
}
