/*
 * Wraps a suspend block; invoking the instance runs it.
 */
package app.button

class DeferredBlockRunner(
    private val block: suspend () -> Unit
) {
    suspend operator fun invoke() = block()
}
