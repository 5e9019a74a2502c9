/*
 * A composable that draws nothing, for places that need a content lambda.
 */
package app.button

import androidx.compose.runtime.Composable

object SkippableEmptyContent {

  @Composable
  operator fun invoke() {
  }
}
