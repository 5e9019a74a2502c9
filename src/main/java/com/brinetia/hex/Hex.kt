/*
 * Keeps one process-wide event listener that callers set and clear, and reads the host app's label
 * through its package manager.
 */
package com.brinetia.hex

import android.content.Context

object Hex {

    internal var onEventCallback: OnEventCallback? = null

    internal fun getHostAppName(context: Context): String =
            context.applicationInfo.loadLabel(context.packageManager).toString()

    fun subscribeToEvents(callback: OnEventCallback) {
        // Replaces any earlier listener, since only one is held at a time.
        onEventCallback = callback
    }

    fun unsubscribeFromEvents() {
        onEventCallback = null
    }

    interface OnCompletionCallback {
        fun onCompletion(isSuccess: Boolean)
    }

    interface OnEventCallback {
        fun onEvent(event: String)
    }
}
