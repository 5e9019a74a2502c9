/*
 * Button draws a shape-clipped Material-style button whose tap, double-tap and long-press handlers
 * are detected only inside the clipped area. BorderedSurface paints the shadow, border and
 * background, then clips. It provides the content color and summed elevation to its children.
 * Button builds a pointer-input and semantics modifier and hands it to BorderedSurface as
 * pointerModifier, so that modifier is applied after the clip. The content goes in a centered Row
 * with the button text style. Clicks run onClick as a coroutine in gestureScope, and the enabled
 * and interactive flags are read through a remembered state.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// --- Helper: BorderedSurface (draws its own border, extra modifier on the clipped area) ---

@Suppress("NAME_SHADOWING")
@Composable
fun BorderedSurface(
    modifier: Modifier,
    shape: Shape,
    backgroundColor: Color,
    contentColor: Color,
    border: BorderStroke?,
    elevation: Dp,
    pointerModifier: Modifier,
    content: @Composable () -> Unit
) {
    val elevationOverlay = LocalElevationOverlay.current
    // Elevation accumulates through nested surfaces: a parent at 2.dp holding this one at 4.dp
    // gives 6.dp, which both picks the overlay tint and is passed down.
    val absoluteElevation = LocalAbsoluteElevation.current + elevation

    // the theme background gets the elevation overlay, other colors stay as given
    val backgroundColor =
        if (backgroundColor == MaterialTheme.colors.background && elevationOverlay != null)
            // The overlay applies only when the color equals the theme background exactly and the
            // theme supplies an overlay.
            elevationOverlay.apply(backgroundColor, absoluteElevation)
        else backgroundColor

    // Children, including the Button's content, read this content color and the summed elevation.
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalAbsoluteElevation provides absoluteElevation
    ) {
        // Order matters: the shadow is drawn unclipped around the shape, the border and background
        // are drawn in the shape, and only then is the clip applied, followed by the pointer
        // modifier. propagateMinConstraints passes the Box's minimum size on to the content.
        Box(
            modifier
                .shadow(elevation, shape, clip = false)
                .then(if (border != null) Modifier.border(border, shape) else Modifier)
                .background(color = backgroundColor, shape = shape)
                .clip(shape)
                // pointer input goes on the clipped area only
                .then(pointerModifier),
            propagateMinConstraints = true
        ) {
            content()
        }
    }
}


/**
 * Button with stroke parameter (optional). The click action is launched in [gestureScope].
 */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    border: BorderStroke? = null,
    enabled: Boolean = true,
    interactive: Boolean = true,
    onDoubleTap: (() -> Unit)? = null,
    onLongPress: (() -> Unit)? = null,
    gestureScope: CoroutineScope = rememberCoroutineScope(),
    onClick: suspend () -> Unit,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: (@Composable RowScope.() -> Unit)? = null
) {
    // This is a State whose alpha is split off further down: the surface gets an opaque copy and
    // the alpha is provided through LocalContentAlpha.
    val contentColor = colors.contentColor(enabled)
    // read by the pointer input, which keeps running while only the flags change
    val buttonState = remember { mutableStateOf(ButtonState(enabled, interactive)) }
    // Whenever either key changes, the effect copies the new pair into the state.
    LaunchedEffect(enabled, interactive) {
        buttonState.value = ButtonState(enabled, interactive)
    }
    // These keys restart gesture detection only when a callback or the scope changes. A missing
    // double-tap or long-press callback is passed as null rather than a no-op.
    val outerMod = Modifier.pointerInput(onClick, onDoubleTap, onLongPress, gestureScope) {
        detectTapGestures(
            onDoubleTap = onDoubleTap?.let { action -> { _: Offset -> action() } },
            onLongPress = onLongPress?.let { action -> { _: Offset -> action() } },
            onTap = {
                val current = buttonState.value
                if (current.enabled && current.interactive) {
                    // Only a plain tap is gated by both flags; the double-tap and long-press
                    // callbacks run regardless of enabled and interactive.
                    gestureScope.launch { onClick() }
                }
            }
        )
    }.semantics(mergeDescendants = true) {
        this.onClick(label = null) {
            // The accessibility click checks only enabled, not interactive, and the lambda returns
            // whether the action was handled.
            if (enabled) gestureScope.launch { onClick() }
            enabled
        }
    }
    // The background color comes from colors for the current enabled state.
    BorderedSurface(
        modifier = modifier,
        shape = shape,
        backgroundColor = colors.backgroundColor(enabled).value,
        contentColor = contentColor.value.copy(alpha = 1f),
        border = border,
        elevation = elevation,
        pointerModifier = outerMod
    ) {
        // --- CONTENT LAYER ---
        CompositionLocalProvider(LocalContentAlpha provides contentColor.value.alpha) {
            ProvideTextStyle(value = MaterialTheme.typography.button) {
                // The Row keeps at least the default button size even with little content, and
                // contentPadding is applied inside that minimum.
                Row(
                    modifier = Modifier
                        .defaultMinSize(
                            minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight
                        )
                        .padding(contentPadding),
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
                ) {
                    // With null content, the Row stays empty but still takes the minimum size.
                    content?.invoke(this)
                }
            }
        }
    }
}
