/*
 * Holds a button's text, modifier, enabled flag, style and click handler so that a later call
 * renders a TextButton with these values.
 */
package app.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

class ButtonLambda(
  private val text: AnnotatedString,
  private val modifier: Modifier,
  private val enabled: Boolean,
  private val textStyle: TextStyle,
  private val onClick: () -> Unit,
) {

  @Composable
  operator fun invoke() {
    // Arguments are passed by position, so their order must match TextButton's parameters.
    TextButton(this.text, this.modifier, this.enabled, this.textStyle, this.onClick)
  }
}
