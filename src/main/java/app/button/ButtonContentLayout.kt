/*
 * Lays out optional button content in a horizontal row, centered both ways, at least the standard
 * Material button size and padded by the given content padding.
 */
package app.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class ButtonContentLayout(
  private val contentPadding: PaddingValues,
  private val content: (@Composable RowScope.() -> Unit)?,
) {

  @Composable
  operator fun invoke() {
    // Because the minimum size comes before padding in the chain, the padding sits inside that
    // minimum; with null content the row is empty but still takes at least that size.
    Row(
      Modifier
        .defaultMinSize(
          minWidth = ButtonDefaults.MinWidth,
          minHeight = ButtonDefaults.MinHeight,
        )
        .padding(this.contentPadding),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
      content = { this@ButtonContentLayout.content?.invoke(this) },
    )
  }
}
