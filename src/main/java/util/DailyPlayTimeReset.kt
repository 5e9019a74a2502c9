package util

import android.os.AsyncTask
import app.session.SessionHolder

/**
 * The work of the daily alarm: play time kept offline counts for its own day only, so a kept
 * total from an earlier day is cleared.
 */
@Suppress("DEPRECATION")
class DailyPlayTimeReset : AsyncTask<Void, Void, Unit>() {
    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?) {
        val pending = SessionHolder.pendingTracker ?: return
        if (!pending.isSameDay()) pending.totalTime = 0
    }
}
