/*
 * Shows a tutorial bubble that fades in and out with a boolean DataStore preference, and that
 * SlidingBubble can shift vertically. SlidingBubble keeps a dp height in state and hands it to
 * SheetHeightToDp on each global positioning. From that height and an offset it computes a
 * translation, which it wraps around TutorialVisibility. TutorialVisibility turns the preference
 * flow into Compose state and restarts TutorialSequenceEffect whenever the flag flips. It also
 * passes AnimatedSheetContent to AnimatedVisibility. TutorialContent lays out a rounded
 * logo-and-text bubble with a small image beneath it.
 */
package app.ui.rewards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.ui.palette.ColorTokens
import com.brinetia.hex.R
import app.prefs.PreferenceStore
import app.ui.text.formatTextResource
import app.util.durationMillis
import preferences.TutorialPreferenceFlow
import typography.subtitle1Text

@Composable
fun SlidingBubble(
    offset: Float,
    modifier: Modifier
) {
    val density = LocalDensity.current
    val sheetHeightDp = remember { mutableStateOf(0.dp) }
    // The state starts at 0.dp, so the first frame moves by offset / 2 + 6. Once the height reads
    // 100dp with offset 20, the move is (100 + 20) / 2 + 6 = 66dp.
    val translateDp = ((sheetHeightDp.value.value + offset) / 2).dp + 6.dp
    // The state object is stable, so this callback is rebuilt only when density changes.
    val onPositioned = remember(sheetHeightDp, density) { SheetHeightToDp(density, sheetHeightDp) }
    // Keyed on the computed distance, so a new layer block is made only when translateDp changes.
    val translate = remember(translateDp) { TranslateYByOffset(translateDp) }

    // Positioning and translation come before the caller's modifier, so they apply outside
    // anything the caller adds.
    TutorialVisibility(
        modifier = Modifier
            .onGloballyPositioned(onPositioned)
            .graphicsLayer(translate)
            .then(modifier)
    )
}

@Composable
fun TutorialVisibility(modifier: Modifier) {
    val context = LocalContext.current
    // Remembered without keys, so the flow and the context it captures come from the first
    // composition only.
    val tutorialPreferenceFlow = remember {
        TutorialPreferenceFlow(
            preferences = PreferenceStore.dataStore(context).data,
            context = context,
            preferenceKey = booleanPreferencesKey("tutorial_visibility"),
            defaultValue = true
        )
    }

    // The collected state starts at false, so the bubble stays hidden until the flow emits a
    // value.
    val tutorialVisible = tutorialPreferenceFlow.collectAsState(initial = false)
    // Keyed on the current flag, so each change cancels the running effect and starts a new one.
    LaunchedEffect(isVisible(tutorialVisible)) {
        TutorialSequenceEffect(context, tutorialVisible)()
    }

    // The fade-in has a delay; the fade-out has none. Both lengths come from durationMillis.
    val enter = fadeIn(tween(durationMillis(1).toInt(), durationMillis(2).toInt()))
    val exit = fadeOut(tween(durationMillis(1).toInt()))

    // Visibility is read here during composition, so every change to the collected state
    // recomposes this call and animates the switch.
    AnimatedVisibility(
        visible = isVisible(tutorialVisible),
        modifier = modifier,
        enter = enter,
        exit = exit,
        content = { AnimatedSheetContent(this) }
    )
}

/**
 * Reading value inside a composable subscribes that composable to later changes of the state.
 */
fun isVisible(state: State<Boolean>): Boolean {
    return state.value
}

@Composable
fun TutorialContent() {
    // The shadow and the background share one shape, so their corners match.
    val shape = RoundedCornerShape(6.dp)
    // Width is capped at 120dp, so long tutorial text wraps instead of widening the bubble.
    Column(
        modifier = Modifier.widthIn(max = 120.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shadow comes before background so it sits under the filled shape, and padding comes last
        // so it insets the content inside the background.
        Row(
            modifier = Modifier
                .shadow(4.dp, shape)
                .background(ColorTokens.bubbleBackground, shape)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.hex_asset_sticker_tutorial_logo),
                contentDescription = stringResource(id = R.string.hex_brinetia_units),
                modifier = Modifier
                    .height(32.dp)
                    .padding(end = 8.dp),
                contentScale = ContentScale.FillHeight
            )
            subtitle1Text(
                text = formatTextResource(R.string.hex_sticker_tutorial),
                color = ColorTokens.bodyText
            )
        }
        // This 12 by 5 image sits below the row, centred by the column, and TranslateYOneDp sets
        // its layer transform.
        Image(
            painter = painterResource(id = R.drawable.hex_asset_sticker_tutorial_bubble),
            contentDescription = stringResource(id = R.string.hex_brinetia_units),
            modifier = Modifier
                .size(width = 12.dp, height = 5.dp)
                .graphicsLayer(TranslateYOneDp),
            contentScale = ContentScale.FillHeight
        )
    }
}
