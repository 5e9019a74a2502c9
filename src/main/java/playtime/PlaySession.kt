package playtime

import android.os.SystemClock

class PlaySession(var name: String) {
    /**
     * This clock counts from boot, so durations ignore wall-clock changes but only hold within one
     * boot.
     */
    var startTime = SystemClock.elapsedRealtime()
    var endTime: Long = 0

    // A session that has not ended yet counts up to now
    fun getDuration(): Long {
        return if (endTime == 0L) {
            SystemClock.elapsedRealtime() - startTime
        } else {
            endTime - startTime
        }
    }

    /**
     * Copies the timestamps over the ones the primary constructor just set, so the copy reports
     * the same duration.
     */
    constructor(playSession: PlaySession) : this(playSession.name) {
        startTime = playSession.startTime
        endTime = playSession.endTime
    }
}
