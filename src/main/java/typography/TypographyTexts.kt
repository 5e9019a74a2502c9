/*
 * Wraps the Material Text composable in one function per typography style. Each one reads its
 * style from MaterialTheme.typography at composition time and hands it to the private StyledText,
 * which passes the text, modifier, colour, overflow and layout callback on unchanged. Because the
 * style comes from the theme in effect, the same call renders differently under another theme.
 */
package typography

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

// Text in one of the theme's typography styles; each function below names the style it takes.
@Composable
private fun StyledText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier,
    color: Color,
    overflow: TextOverflow,
    onTextLayout: (TextLayoutResult) -> Unit
) = Text(text, modifier, color, overflow = overflow, onTextLayout = onTextLayout, style = style)

/**
 * The defaults make text the only needed argument. An Unspecified colour lets Text take the
 * style's or the surrounding content colour, Clip cuts off overflow, and the empty callback
 * ignores layout results.
 */
@Composable
fun body1Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = StyledText(text, MaterialTheme.typography.body1, modifier, color, overflow, onTextLayout)

/**
 * Same defaults as body1Text; only the theme style passed on differs, so a change to StyledText
 * reaches all five functions.
 */
@Composable
fun body2Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = StyledText(text, MaterialTheme.typography.body2, modifier, color, overflow, onTextLayout)

@Composable
fun subtitle1Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = StyledText(text, MaterialTheme.typography.subtitle1, modifier, color, overflow, onTextLayout)

@Composable
fun subtitle2Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = StyledText(text, MaterialTheme.typography.subtitle2, modifier, color, overflow, onTextLayout)

@Composable
fun buttonText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {}
) = StyledText(text, MaterialTheme.typography.button, modifier, color, overflow, onTextLayout)
