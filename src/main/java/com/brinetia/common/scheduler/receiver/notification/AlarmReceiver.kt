/*
 * Handles alarm broadcasts by their integer type. Type 1 runs the daily play time reset. A failure
 * there is caught and packed into a bundle with the type, the message and the encoded stack trace.
 */
package com.brinetia.common.scheduler.receiver.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import stacktrace.StackTraceEncoder
import util.DailyPlayTimeReset

open class AlarmReceiver : BroadcastReceiver() {

    final override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, which matches no branch, so the broadcast is ignored.
        val alarmType = intent.getIntExtra("alarm_type", -1)

        when (alarmType) {
            1 -> {
                try {
                    @Suppress("DEPRECATION")
                    DailyPlayTimeReset().execute()
                } catch (e: Exception) {
                    val analytics = Bundle()
                    analytics.putInt("TYPE", alarmType)
                    analytics.putString("MESSAGE", e.message)
                    analytics.putString("STACK_TRACE", StackTraceEncoder.encodeStackTrace(e))
                }

            }
        }
    }
}
