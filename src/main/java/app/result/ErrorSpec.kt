package app.result

import android.content.Context
import com.brinetia.hex.R

/**
 * The empty companion object gives extension functions a target, called as ErrorSpec.name().
 */
class ErrorSpec(
    val errorDomain: String,
    val code: Int,
    val subcode: Int) {

    companion object
}

/**
 * The message shown for an error with the given code.
 */
fun ErrorSpec.Companion.formatter(context: Context, code: Int): String =
    context.getString(R.string.hex_error_message, code)
