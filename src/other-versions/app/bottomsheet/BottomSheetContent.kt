/*
 * Sheet body for a column scope that chooses one of two launch layouts by a cached feature flag
 * and passes onDismiss to the layout it shows.
 */
package app.bottomsheet

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.cache.FeatureCache

class BottomSheetContent(
    private val context: Context,
    private val onDismiss: () -> Unit
) : @Composable ColumnScope.(() -> Unit) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, it: () -> Unit) {
        // The flag is looked up in FeatureCache each time this composes, so a changed flag swaps
        // the layout on a later recomposition.
        if (FeatureCache.getFeature(context, "minimal_onboarding").enabled) {
            LaunchBottomSheetMinimalLayout { onDismiss() }
        }else{
            LaunchBottomSheetLayout { onDismiss() }
        }
    }
}
