package com.brinetia.hex

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.PreferenceStore
import app.session.SessionHolder
import app.session.SessionManager
import backend.HexBackend
import androidx.datastore.preferences.core.edit
import featurecache.FeatureCache
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** Shared set-up of the tests: a clean session, the backend stand-in, events and waiting. */
object TestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    val events = mutableListOf<String>()

    /** Forgets the session, stored preferences and events of an earlier test, and subscribes. */
    fun reset() {
        SessionManager.cachedUserId = null
        FeatureCache.features = null
        SessionHolder.pendingTracker = null
        runBlocking { PreferenceStore.dataStore(context).edit { it.clear() } }
        events.clear()
        Hex.subscribeToEvents(object : Hex.OnEventCallback {
            override fun onEvent(event: String) {
                synchronized(events) { events.add(event) }
            }
        })
    }

    /** The backend stand-in on the port of the base URL setting. */
    fun backend(knownHostApps: Set<String> = setOf(context.packageName)): HexBackend =
        HexBackend(URI(context.getString(R.string.hex_base_url)).port, knownHostApps).start()

    fun eventNames(): List<String> = synchronized(events) { events.map { Regex("\"name\":\"(\\w+)\"").find(it)!!.groupValues[1] } }

    /** Runs the main looper until [done] holds; network calls answer on other threads meanwhile. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "Timed out; events: $events" }
            Thread.sleep(10)
        }
    }
}
