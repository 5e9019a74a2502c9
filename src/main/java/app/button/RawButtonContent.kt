/*
 * Builds a RowScope content lambda that shows a spinner instead of the given content while loading
 * is true. Because loading and progressColor are read inside the lambda, changing them recomposes
 * the button body.
 */
package app.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Content of a raw button: a progress indicator while [loading] is set, [content] otherwise.
 */
fun RawButtonContent(
    content: @Composable RowScope.() -> Unit,
    loading: MutableState<Boolean>,
    progressColor: State<Color>
): @Composable RowScope.() -> Unit = {
    if (loading.value) {
        // The fixed 24.dp size with a 3.dp stroke keeps the spinner small inside the button's
        // default minimum height.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = progressColor.value,
            strokeWidth = 3.dp
        )
    } else content()
}
