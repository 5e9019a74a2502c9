/*
 * Adapts the Material text button so that callers pass an annotated string and a style, which one
 * Text draws inside.
 */
package app.button

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/**
 * A button drawn as its text alone.
 */
@Composable
fun TextButton(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle,
    onClick: () -> Unit
) {
    // With enabled false, the Material button ignores taps, so onClick never runs.
    androidx.compose.material.TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text = text, style = textStyle)
    }
}
