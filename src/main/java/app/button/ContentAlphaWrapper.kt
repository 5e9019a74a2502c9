package app.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * Provide Tone For The Text
 *
 * @param colorState Color Whose Alpha Is Used As Content Alpha
 * @param padding Padding Items
 * @param content Button Contents
 */
@Composable
fun ContentAlphaWrapper(
    colorState: State<Color>,
    padding: PaddingValues,
    content: @Composable RowScope.() -> Unit
) {
    // Only the alpha of the color is used; its RGB values are ignored. The alpha is re-read on
    // recomposition whenever colorState changes.
    CompositionLocalProvider(LocalContentAlpha provides colorState.value.alpha) {
        ButtonContentLayout(
            padding,
            content = content
        )()
    }
}
