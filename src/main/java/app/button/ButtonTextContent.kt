/*
 * Draws button text inside a row, reading the content color from State during composition, so a
 * change to that state recomposes the text with the new color.
 */
package app.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

class ButtonTextContent(
  private val text: AnnotatedString,
  private val style: TextStyle,
  private val contentColor: State<Color>,
) {

  @Composable
  operator fun RowScope.invoke() {
    Text(text = text, color = contentColor.value, style = style)
  }
}
