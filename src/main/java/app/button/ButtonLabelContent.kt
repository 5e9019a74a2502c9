/*
 * Draws a button label through buttonText, using the content color that the ButtonColors give for
 * the enabled flag. Reading .value makes the label recompose when that color changes.
 */
package app.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import typography.buttonText

@Composable
fun RowScope.ButtonLabelContent(
    text: AnnotatedString,
    colors: ButtonColors,
    enabled: Boolean
) {
    buttonText(
        text = text,
        color = colors.contentColor(enabled).value
    )
}
