/*
 * Wraps a text range in a "click" string annotation carrying the id and tints it with the theme
 * primary color.
 */
package app.ui.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import app.ui.theme.ThemeColors

data class ClickableAnnotation(
        val id: String,
        override val start: Int,
        override val end: Int
): RangeAnnotation {
    override fun applyTo(builder: AnnotatedString.Builder, original: AnnotatedString) {
        val primaryColor = ThemeColors.primaryColor

        builder.pushStringAnnotation(
                tag = "click",
                annotation = id
        )
        builder.append(original)
        // The builder already holds the start-length prefix, so start and end cover exactly the
        // appended text.
        builder.addStyle(
                style = SpanStyle(color = primaryColor),
                start = start,
                end = end
        )
        builder.pop()
    }

}
