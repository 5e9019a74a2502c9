/*
 * Wraps a callback so that each call runs it and then records the LATER_MILESTONE_CLICK analytics
 * event through a new EventTracker.
 */
package app.milestone.compose

import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import android.content.Context

class LaterMilestoneDismiss(
    private val onLaterClick: () -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        onLaterClick()
        EventTracker(context).track(AnalyticsEvent("LATER_MILESTONE_CLICK"))
    }
}
