/*
 * Renders ButtonPreview with its default arguments as a parameterless composable.
 */
package app.button

import androidx.compose.runtime.Composable

object ButtonPreviewContent {

  @Composable
  operator fun invoke() {
    ButtonPreview()
  }
}
