package app.session

import playtime.PlayTimeTracker

object SessionHolder {
    /** Play time kept while offline, sent with the next tick that goes through. */
    var pendingTracker: PlayTimeTracker? = null
}
