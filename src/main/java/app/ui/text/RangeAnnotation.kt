package app.ui.text

import androidx.compose.ui.text.AnnotatedString

/**
 * An annotation over [start] until [end] of a text, applied when the text is rebuilt.
 */
interface RangeAnnotation {
    val start: Int
    val end: Int

    fun applyTo(builder: AnnotatedString.Builder, original: AnnotatedString)
}
