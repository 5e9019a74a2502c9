/*
 * Lays out a bottom sheet inside a BoxWithConstraints. It stacks a panel, a gradient button
 * clipped to a changing shape, a column, and a second button that wraps the caller's content above
 * a spacer. Both buttons flip the shared expandedState on click or long click, are disabled while
 * visibleState reads true, and receive scope and onToggle. spacerHeightState sets the spacer's
 * height and also drives the first button's top corners. invoke reads maxHeight and maxWidth, so
 * it can only run inside a BoxWithConstraints.
 */
package app.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.core.graphics.ColorUtils
import kotlinx.coroutines.CoroutineScope
import modifiers.ElevationModifier
import modifiers.GradientModifier

class BottomSheetContent(
    val peekHeight: Float,
    val cornerRadius: Int,
    val fullWidth: Boolean,
    val spacerHeightState: MutableState<Dp>,
    val contentColor: Long,
    val stateFlags: Int,
    val otherFlags: Int,
    val elevated: Boolean,
    val expanded: Boolean,
    val gradientColors: List<Color>,
    val elevation: Float,
    val buttonColors: ButtonColors,
    val expandedState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val onToggle: (Boolean) -> Unit,
    val visibleState: MutableState<Boolean>,
    val secondaryButtonColors: ButtonColors,
    val contentPadding: PaddingValues,
    val content: @Composable ColumnScope.() -> Unit,
    val sheetState: State<Dp>
) {

    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // The sheet takes the height left after subtracting peekHeight, which is treated as dp,
        // from the available height. For example, a maxHeight of 800.dp with a peekHeight of 120f
        // gives 680.dp.
        val sheetHeight = Dp(maxHeight.value - peekHeight)
        val columnModifier = Modifier.fillMaxWidth().height(sheetHeight)
        // The spacer height read here feeds the top-start corner; the top-end corner reads the
        // state again through the same helper.
        val resolveDp = readDpState(spacerHeightState)
        // Top corners (in percent) follow the current spacer height relative to the sheet height.
        val cornerShape = RoundedCornerShape(
            topStartPercent = calculateProgressIndex(resolveDp, sheetHeight, cornerRadius),
            topEndPercent = calculateProgressIndex(readDpState(spacerHeightState), sheetHeight, cornerRadius),
            bottomEndPercent = cornerRadius,
            bottomStartPercent = cornerRadius
        )
        // The root always fills the available height. Its width is the intrinsic maximum when
        // fullWidth is true, otherwise the constraint's maxWidth.
        var rootModifier = Modifier.height(height = maxHeight)

        rootModifier = if (fullWidth)
            rootModifier.width(IntrinsicSize.Max)
        else rootModifier.width(maxWidth)

        // These locals copy constructor values so that the Box content lambda below uses them.
        val offScreenCornerRadius = cornerRadius
        val internalContentColor = contentColor
        val isExpanded = expanded
        val currentElevated = elevated
        // Box draws its children in order, so the panel sits at the back, then the first button,
        // then BottomColumn, and the content column ends up on top.
        Box(modifier = rootModifier) {
            RoundedPanel(
                modifier = Modifier.align(Alignment.BottomCenter),
                yStart = sheetHeight,
                radius = offScreenCornerRadius,
                contentColor = internalContentColor)
            // The modifier chain sizes the button to the sheet, pins it to the bottom, clips it to
            // cornerShape, adds elevation only when elevated and expanded are both true, and
            // finally applies the gradient.
            Button(
                modifier = GradientModifier.gradient(
                    ElevationModifier.elevated(
                        columnModifier
                            .align(Alignment.BottomCenter)
                            .clip(cornerShape),
                        currentElevated and isExpanded),
                    gradientColors
                        .map { color ->
                            // Darken each gradient color by 10% toward black.
                            Color(
                                ColorUtils.blendARGB(
                                    color.toArgb(),
                                    Color.Black.toArgb(),
                                    0.1F
                                )
                            )
                        },
                    elevation,
                    isExpanded),
                shape = cornerShape,
                colors = buttonColors,
                expanded = isExpanded,
                enabled = !readBooleanState(visibleState),
                onClick = remember(expandedState) { { expandedState.value = !expandedState.value } },
                onLongClick = remember(expandedState) { { expandedState.value = !expandedState.value } },
                scope = scope,
                togglePeek = onToggle)
            // BottomColumn receives a fresh read of the spacer height together with the same sheet
            // height, radius and content color as the panel.
            BottomColumn(readDpState(spacerHeightState), sheetHeight, offScreenCornerRadius, internalContentColor)
            // The column is pinned to the bottom, so a taller spacer pushes the second button up
            // by exactly the spacer's height.
            Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                // Unlike the first button, this one uses the gradient colors without darkening,
                // the same corner radius on all four corners, and secondaryButtonColors. It is
                // enabled when visibleState.value is false, and it is the only button that takes
                // contentPadding.
                Button(
                    modifier = GradientModifier.gradient(
                        ElevationModifier.elevated(
                            Modifier
                                .fillMaxWidth()
                                .height(sheetHeight)
                                .clip(RoundedCornerShape(offScreenCornerRadius)),
                            currentElevated and isExpanded),
                        gradientColors,
                        elevation,
                        isExpanded),
                    shape = RoundedCornerShape(offScreenCornerRadius),
                    colors = secondaryButtonColors,
                    expanded = isExpanded,
                    enabled = !visibleState.value,
                    onClick = remember(expandedState) { { expandedState.value = !expandedState.value } },
                    onLongClick = remember(expandedState) { { expandedState.value = !expandedState.value } },
                    scope = scope,
                    togglePeek = onToggle,
                    contentPadding = contentPadding) {
                    // The caller's content runs in the ColumnScope that Button provides here.
                    content()
                }
                // Reading spacerHeightState.value during composition makes this spacer recompose
                // whenever that height changes.
                Spacer(Modifier.height(spacerHeightState.value))
            }
        }
    }
}
