package app.text

import java.util.regex.Pattern

object TextHelper {
    /** Matches an ASCII character. */
    val asciiPattern: Pattern = Pattern.compile("[\\x00-\\x7F]")
}
