/*
 * Acts as a semantics block for a button: it sets the Button role, adds a click action that
 * launches the suspend handler in the given scope, and marks the node disabled when not enabled.
 */
package app.button

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ButtonSemanticsBlock(
  private val enabled: Boolean,
  private val scope: CoroutineScope,
  private val onClick: suspend () -> Unit,
) : (SemanticsPropertyReceiver) -> Unit {

  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.role = Role.Button
    // The click action always reports itself as handled
    receiver.onClick(action = { scope.launch { onClick() }; true })
    // The click action is registered even when disabled, so the disabled flag is the only
    // difference between the two cases.
    if (!this.enabled) {
      receiver.disabled()
    }
  }
}
