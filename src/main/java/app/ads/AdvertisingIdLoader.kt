/*
 * Looks up the device advertising ID on the IO dispatcher and returns it. If the lookup throws, it
 * tracks a NO_DID event carrying the error message and returns an empty string.
 */
package app.ads

import android.content.Context
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The lookup blocks, so it is kept off the caller's thread.
 */
suspend fun AdvertisingIdLoader(context: Context): String? =
    withContext(Dispatchers.IO) {
        runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext).id
        }.getOrElse { error ->
            EventTracker(context).track(AnalyticsEvent("NO_DID", JSONObject().put("message", error.message)))
            ""
        }
    }
