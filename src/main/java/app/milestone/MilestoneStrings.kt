/*
 * Builds the list of redeem steps shown in the milestone bottom sheet, and reads the money feature
 * flag, both from FeatureCache. The step strings come from the "redeem_steps" list parameter of
 * the "milestone_bottomsheet" feature. When that parameter is empty, three string resources are
 * used instead. Otherwise each step's inline annotation tags are stripped from the text and
 * recorded as Annotation spans over their former content. The spanned result is then handed to
 * formatAnnotatedText.
 */
package app.milestone

import android.content.Context
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import featurecache.FeatureCache
import app.ui.text.formatAnnotatedText
import app.ui.text.formatTextResource
import com.brinetia.hex.R

@Composable
fun milestoneSteps(context: Context): List<AnnotatedString> {
    // The parameter comes back as a set and is turned into a list so it can be checked for
    // emptiness and mapped.
    val steps =
        FeatureCache.getFeature(context, "milestone_bottomsheet").getStringSetFromListParam("redeem_steps").toList()

    return if (steps.isEmpty()) // show default if no param is set
        listOf(formatTextResource(R.string.hex_milestone_bottom_sheet_default_step1),
            formatTextResource(R.string.hex_milestone_bottom_sheet_default_step2),
            formatTextResource(R.string.hex_milestone_bottom_sheet_default_step3))
    else
        steps.map { step ->
            var text = step
            var annotations: MutableList<Pair<Annotation, IntRange>> = ArrayList()
            // Turn <annotation key="value">content</annotation> tags into spans over their content
            val regex = Regex("<annotation ((?:\\w*=\"\\w*\" ?)+)>([^<>]*)</annotation>")
            // A pass removes only tags whose content holds no angle brackets, so nested tags are
            // peeled from the inside out, one level per pass, until no tag is left.
            while (regex.containsMatchIn(text)) {
                val found = ArrayList<Pair<Annotation, IntRange>>()
                for (match in regex.findAll(text)) {
                    val groupValues = match.groupValues
                    val tag = groupValues[0]
                    val attributes = groupValues[1]
                    val content = groupValues[2]
                    // Matches come from the text as it was before this pass, so the tag's position
                    // is looked up again in the already edited text; for repeated identical tags
                    // indexOf finds the earliest one not yet replaced.
                    val start = text.indexOf(tag)
                    // Attributes are split on single spaces and each one on its equals sign; every
                    // attribute becomes its own span over the same range.
                    for (attribute in attributes.trim().split(" ")) {
                        val parts = attribute.split("=")
                        val key = parts[0]
                        val value = parts[1]
                        found.add(
                            Pair(
                                Annotation(key, value.removeSurrounding("\"")),
                                IntRange(start, content.length + start)
                            )
                        )
                    }
                    // Example: in Go <annotation a="b">x</annotation>! the tag starts at 3, the
                    // text becomes Go x! and the span covers 3 to 4.
                    text = text.replaceRange(start, tag.length + start, content)
                    val openingLength = tag.indexOf('>') + 1
                    // Shift the earlier spans after the removed opening tag: those inside the content
                    // by its length, those after the tag by the length of both tags.
                    annotations = annotations.map { pair ->
                        if (pair.second.first > start) {
                            val range = pair.second
                            // With one attribute such as a="b" the opening tag is 18 characters
                            // and the closing tag 13, so around x the whole tag is 32: a later
                            // span moves back 31, one inside the content moves back 18.
                            val removedLength = if (range.first >= start + tag.length) tag.length - content.length else openingLength
                            pair.copy(pair.first, IntRange(range.first - removedLength, range.last - removedLength))
                        } else {
                            pair
                        }
                    }.toMutableList()
                }
                // New spans join after the shift, which applies only to spans from earlier passes.
                annotations.addAll(found)
            }
            val builder = SpannableStringBuilder(text)
            for ((annotation, range) in annotations) {
                // IntRange.last serves as the exclusive end, so each span ends right after its
                // content; the inclusive flags let it grow with text inserted at either edge.
                builder.setSpan(annotation, range.first, range.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            formatAnnotatedText(builder)
        }
}

/**
 * Returns the enabled state of the "money" feature in FeatureCache.
 */
fun isMoneyEnabled(context: Context) : Boolean {
    return FeatureCache.getFeature(context,
    "money").enabled
}
