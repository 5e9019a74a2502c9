/*
 * Wraps a no-argument callback as a Function0 that forwards each invoke call.
 */
package app.ui.rewards

internal class CallbackRunner(val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
