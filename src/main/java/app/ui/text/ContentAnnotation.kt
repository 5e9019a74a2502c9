/*
 * Swaps a text range for an inline-content placeholder keyed by id, keeping its plain text as
 * alternate text but dropping its styles.
 */
package app.ui.text

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString

data class ContentAnnotation(
        val id: String,
        override val start: Int,
        override val end: Int
) : RangeAnnotation {

    override fun applyTo(builder: AnnotatedString.Builder, original: AnnotatedString) {
        builder.appendInlineContent(
                id = id,
                alternateText = original.text
        )
    }

}
