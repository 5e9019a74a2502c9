/*
 * Picks the minimal or full onboarding sheet from the enabled flag of the minimal_onboarding
 * feature, read on each composition, and wraps onDismiss before passing it to the chosen sheet.
 */
package onboarding

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.sticker.UnitCallbackWrapper
import featurecache.FeatureCache

internal class OnboardingHost(val context: Context, val onDismiss: () -> Unit) {

    @Composable
    operator fun invoke(hide: () -> Unit) {
        val isMinimal = FeatureCache.getFeature(context, "minimal_onboarding").enabled
        if (isMinimal)
            // remember keyed on onDismiss keeps the same wrapper across recompositions, so the
            // sheet gets a stable callback until onDismiss changes.
            OnboardingSheets.minimalSheet(remember(onDismiss) { UnitCallbackWrapper(onDismiss) })
        else
            OnboardingSheets.fullSheet(remember(onDismiss) { UnitCallbackWrapper(onDismiss) })
    }
}
