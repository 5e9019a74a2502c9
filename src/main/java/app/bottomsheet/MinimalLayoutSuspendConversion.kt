/*
 * Wraps showingBottomSheet as a suspend function that calls it once per invocation.
 */
package app.bottomsheet

class MinimalLayoutSuspendConversion(private val showingBottomSheet: () -> Unit) : suspend () -> Unit{
    override suspend fun invoke() {
        showingBottomSheet()
    }
}
