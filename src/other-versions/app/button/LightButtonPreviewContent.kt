/*
 * Wraps ButtonPreview with isDark false in a parameterless composable object.
 */
package app.button

import androidx.compose.runtime.Composable

object LightButtonPreviewContent {

  @Composable
  operator fun invoke() {
    ButtonPreview(isDark = false)
  }
}
