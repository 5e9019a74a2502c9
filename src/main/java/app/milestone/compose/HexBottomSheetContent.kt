/*
 * Chooses which milestone bottom sheet to render for a user by reading a feature flag each time it
 * composes.
 */
package app.milestone.compose

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.brinetia.hex.model.models.User
import app.hex.milestone.FullMilestoneSheet
import app.hex.milestone.MinimalMilestoneSheet
import featurecache.FeatureCache

class HexBottomSheetContent(
    private val context: Context,
    private val user: User
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope, onDismiss: () -> Unit) {
        // When the "is_minimal" parameter of the "milestone_bottomsheet" feature is true, the
        // minimal sheet is shown. Otherwise the full sheet is shown, and both get the same dismiss
        // callback.
        if (FeatureCache.getFeature(context, "milestone_bottomsheet").getBooleanParam("is_minimal")) {
            MinimalMilestoneSheet(user, onDismiss)
        } else {
            FullMilestoneSheet(user, onDismiss)
        }
    }
}
