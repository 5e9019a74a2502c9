/*
 * Wraps a call to ButtonPreview with default arguments in a parameterless composable.
 */
package app.button

import androidx.compose.runtime.Composable

object DefaultButtonPreviewContent {

  @Composable
  operator fun invoke() {
    ButtonPreview()
  }
}
