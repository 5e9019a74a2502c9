/*
 * Wraps a "later" callback so that each call runs it first and then logs a LATER_MILESTONE_CLICK
 * event through a new EventTracker.
 */
package app.milestone.compose

import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import android.content.Context

class LaterMilestoneClick(
    private val onLaterClick: () -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        onLaterClick()
        EventTracker(context).track(AnalyticsEvent("LATER_MILESTONE_CLICK"))
    }
}
