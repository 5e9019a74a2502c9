/*
 * A function object that resolves its captured context through ContextProvider on every
 * invocation.
 */
package app.ui.rewards

import android.content.Context

internal class ContextResourceLookup(
    private val context: Context,
) : () -> Context {
    override fun invoke(): Context = ContextProvider.resolve(context)
}
