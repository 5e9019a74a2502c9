/*
 * Wraps onPulsingStopped as a function object; each invocation calls the callback once.
 */
package app.ui.sticker

class UnitCallbackWrapper(
    private val onPulsingStopped: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onPulsingStopped()
    }
}
