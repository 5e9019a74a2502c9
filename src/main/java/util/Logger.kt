package util

import android.util.Log

/** Logs a message of the notification receivers. */
fun Logger(message: String) {
    Log.w("Hex", "Notification click without an intent to start. $message")
}
