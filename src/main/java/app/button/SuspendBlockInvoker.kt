/*
 * Holds a suspend block and runs it whenever the instance is invoked.
 */
package app.button

class SuspendBlockInvoker(
    private val block: suspend () -> Unit
) {
    suspend operator fun invoke() = block()
}
