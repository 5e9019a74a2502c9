/*
 * Turns a throwable's stack trace into UTF-8 bytes and Base64-encodes them as one unwrapped line.
 */
package stacktrace

import android.util.Base64

object StackTraceEncoder {
    fun encodeStackTrace(e: Throwable): String {
        val stackTraceString = e.stackTraceToString()
        val byteArray = stackTraceString.toByteArray()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }
}
