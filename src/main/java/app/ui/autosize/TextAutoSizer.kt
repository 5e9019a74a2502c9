/*
 * Shows text that shrinks its font until it no longer overflows its bounds. Two remembered states
 * drive this: a font scale starting at 1 and a flag that allows drawing. Each layout pass that
 * reports visual overflow cuts the scale by 3%, which triggers recomposition and another layout.
 * Once a pass fits, the flag is set and the text is drawn. Previews skip this loop.
 */
package app.ui.autosize

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE
) {
    // Kept across recompositions, and flips to true on the first layout pass without overflow.
    var isTheTextReadyToBeDisplayed by remember {
        mutableStateOf(false)
    }

    // After n overflowing passes this equals 0.97^n, e.g. about 0.86 after five.
    var computedTextFontSize by remember {
        mutableStateOf(1f)
    }

    // In inspection mode, such as an IDE preview, the text is drawn once at full size.
    if (LocalInspectionMode.current) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            overflow = TextOverflow.Visible,
            maxLines = maxLines,
            style = style
        )
        return
    }

    // Draw the text only once it fits without visual overflow.
    Text(
        text = text,
        modifier = modifier.drawWithContent {
            if (isTheTextReadyToBeDisplayed) {
                drawContent()
            }
        },
        color = color,
        textAlign = textAlign,
        overflow = TextOverflow.Visible,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.hasVisualOverflow) {
                computedTextFontSize *= 0.97f // shrink by the same factor on each layout pass
            } else { // The visual overflow is gone, we can draw the text
                isTheTextReadyToBeDisplayed = true
            }
        },
        style = style.copy(fontSize = LocalTextStyle.current.merge(style).fontSize * computedTextFontSize)
    )
}
