package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

// Returns the Activity that the receiver is running under, or null if it is not running under one.
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
