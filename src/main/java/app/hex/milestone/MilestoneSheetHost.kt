/*
 * Chooses the minimal or full milestone sheet from the is_minimal boolean parameter of the
 * milestone_bottomsheet feature, read from FeatureCache on each composition, and passes user and
 * onDismiss through unchanged.
 */
package app.hex.milestone

import android.content.Context
import androidx.compose.runtime.Composable
import com.brinetia.hex.model.models.User
import featurecache.FeatureCache

internal class MilestoneSheetHost(val context: Context, val user: User) {

    @Composable
    operator fun invoke(onDismiss: () -> Unit) {
        val isMinimal = FeatureCache.getFeature(context, "milestone_bottomsheet").getBooleanParam("is_minimal")
        if (isMinimal)
            MinimalMilestoneSheet(user = user, onDismiss = onDismiss)
        else
            FullMilestoneSheet(user = user, onDismiss = onDismiss)
    }
}
