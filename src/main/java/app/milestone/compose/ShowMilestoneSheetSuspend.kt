/*
 * A suspending action that asks the given view model to open an install link, passing the stored
 * key as the link.
 */
package app.milestone.compose

import android.content.Context
import app.tracking.InstallLinkViewModel

class ShowMilestoneSheetSuspend(
    private val milestoneStore: InstallLinkViewModel,
    private val context: Context,
    private val milestoneKey: String
) {
    suspend operator fun invoke() {
        milestoneStore.openInstallLink(context = context, link = milestoneKey)
    }
}
