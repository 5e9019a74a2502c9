/*
 * Starts, as an activity, the intent carried inside a notification click broadcast.
 */
package com.brinetia.common.scheduler.receiver.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import util.Logger

class NotificationClickReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_INTENT)

        if (data is Intent) {
            // A receiver's context is not an activity, so starting an activity from it needs the
            // new-task flag.
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(data)
        } else {
            Logger("")
        }
    }
}
