/*
 * Renders ButtonPreview with isDark set to false as a parameterless composable.
 */
package app.button

import androidx.compose.runtime.Composable

object ButtonPreviewContentAlt {

  @Composable
  operator fun invoke() {
    ButtonPreview(isDark = false)
  }
}
