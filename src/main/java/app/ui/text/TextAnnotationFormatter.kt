/*
 * Turns annotated string resources into a Compose AnnotatedString in two passes over
 * android.text.Annotation spans. The first pass replaces "arg" spans with formatted arguments. The
 * second pass maps "color", "style", "weight" and "typography" spans to SpanStyle ranges, and
 * collects "click" and "content" spans as RangeAnnotation objects. The styled string is then
 * rebuilt once per collected annotation, so each one can restructure its slice.
 */
package app.ui.text

import android.text.Annotation
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.ui.palette.ColorTokens
import theming.ThemeProvider

@Composable
fun formatTextResource(@StringRes id: Int, vararg formatArgs: Any?): AnnotatedString {
    // getText keeps the resource's styled spans, which formatAnnotatedText needs.
    val annotatedString = LocalContext.current.getText(id)
    return formatAnnotatedText(annotatedString, *formatArgs)
}

@Composable
fun formatAnnotatedText(text: CharSequence, vararg formatArgs: Any?): AnnotatedString {
    // A mutable copy lets replace rewrite text while the builder shifts the bounds of the
    // remaining spans.
    val spanAnnotated = SpannableStringBuilder(text)
    // "arg" annotations hold the index of a format argument; their text is the format pattern
    spanAnnotated.getSpans(0, spanAnnotated.length, Annotation::class.java).forEach {
        if(it.key == "arg") {
            val start = spanAnnotated.getSpanStart(it)
            val end = spanAnnotated.getSpanEnd(it)
            // The value must parse as an integer within the bounds of formatArgs, or toInt or
            // indexing throws; e.g. value "0" over "%d" with argument 5 yields "5".
            val index = it.value.toInt()
            val arg = formatArgs[index]
            val format = spanAnnotated.subSequence(start, end).toString()
            spanAnnotated.replace(
                    start,
                    end,
                    String.format(format, arg)
            )
        }
    }
    // run makes this list the receiver, so every bare add below appends a style range to it, and
    // this at the end passes it to AnnotatedString.
    return mutableListOf<AnnotatedString.Range<SpanStyle>>().run {
        val annotations = mutableListOf<RangeAnnotation>()
        // Built once per call, though only the "typography" key reads it.
        val typography = ThemeProvider.theme.buildTypography()

        // Spans are read again so their positions reflect the text after argument substitution.
        spanAnnotated.getSpans(0, spanAnnotated.length, Annotation::class.java).forEach { annotation ->
            val start = spanAnnotated.getSpanStart(annotation)
            val end = spanAnnotated.getSpanEnd(annotation)
            // Unknown keys, including the already handled "arg", fall through and are ignored.
            when(annotation.key) {
                "color" -> {
                    // Unknown color names give null, so the ?.run below skips them.
                    when (annotation.value) {
                        "error" -> MaterialTheme.colors.error
                        "boost" -> ColorTokens.boostColor
                        "alert" -> ColorTokens.alertColor
                        "primary" -> MaterialTheme.colors.onBackground
                        "secondary" -> MaterialTheme.colors.onPrimary
                        "accent" -> MaterialTheme.colors.primary
                        else -> null
                    }?.run {
                        // Inside this run, this is the Color, while add still resolves to the
                        // outer list.
                        add(
                                AnnotatedString.Range(
                                        SpanStyle(color = this),
                                        start,
                                        end
                                )
                        )
                    }
                }
                "style" -> {
                    when(annotation.value) {
                        "italic" -> AnnotatedString.Range(
                                SpanStyle(fontStyle = FontStyle.Italic),
                                start,
                                end
                        )
                        "underline" -> {
                            AnnotatedString.Range(
                                    SpanStyle(textDecoration = TextDecoration.Underline),
                                    start,
                                    end
                            )
                        }
                        else -> null
                    }?.run { add(this) }
                }
                "weight" -> {
                    // Only "medium" and "bold" are recognised; other weights are ignored.
                    when(annotation.value) {
                        "medium" -> {
                            add(
                                    AnnotatedString.Range(
                                            SpanStyle(fontWeight = FontWeight.Medium),
                                            start,
                                            end
                                    )
                            )
                        }
                        "bold" -> {
                            add(
                                    AnnotatedString.Range(
                                            SpanStyle(fontWeight = FontWeight.Bold),
                                            start,
                                            end
                                    )
                            )
                        }
                    }
                }
                "typography" -> {
                    // Only "h5" is mapped, taking every style attribute of that text style.
                    when(annotation.value) {
                        "h5" -> {
                            add(
                                    AnnotatedString.Range(
                                            item = typography.h5.toSpanStyle(),
                                            start = start,
                                            end = end
                                    )
                            )
                        }
                    }
                }
                "click" -> {
                    // Clickable and content spans are collected rather than styled, because
                    // applying them rebuilds the string.
                    annotations.add(ClickableAnnotation(annotation.value, start, end))
                }
                "content" -> {
                    annotations.add(ContentAnnotation(annotation.value, start, end))
                }
            }
        }
        // The style ranges use positions from the substituted text, which matches this string.
        var annotatedString = AnnotatedString(spanAnnotated.toString(), this)
        // Each pass keeps the prefix, lets the annotation rewrite its slice, and keeps the suffix.
        // For example, in "Tap here now", a click at 4..8 wraps "here". Both annotation types
        // insert text as long as the slice, so later ranges still line up.
        annotations.forEach {
            annotatedString = buildAnnotatedString {
                append(annotatedString.subSequence(0, it.start))
                it.applyTo(this, annotatedString.subSequence(it.start, it.end))
                append(annotatedString.subSequence(it.end, annotatedString.length))
            }
        }
        // The result of run, and so the function's return value.
        annotatedString
    }
}
