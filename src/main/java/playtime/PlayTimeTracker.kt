package playtime

import java.util.Calendar
import java.util.Date

class PlayTimeTracker(val pid: String) {
    var totalTime: Long = 0
    var calendar = Calendar.getInstance()

    init {
        calendar.time = Date()
    }

    // Only finished sessions are counted; on a new day the total starts over
    fun add(playSession: PlaySession): PlayTimeTracker {
        // Unfinished sessions return early and leave the stored day untouched.
        if (playSession.endTime == 0L) return this
        // isSameDay moves the stored day to now, so it is called exactly once per finished
        // session.
        if (isSameDay()) {
            totalTime += playSession.getDuration()
        } else {
            // The day is checked when the session is added, not when it ended, so the first
            // session added on a new day replaces the old total.
            totalTime = playSession.getDuration()
        }
        return this
    }

    // Compares the stored day with today and moves the calendar to now
    fun isSameDay(): Boolean {
        val original = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.time = Date()
        return original == calendar.get(Calendar.DAY_OF_YEAR)
    }
}
