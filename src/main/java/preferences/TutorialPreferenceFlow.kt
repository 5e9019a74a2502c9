/*
 * Turns a preferences flow into a flow of one key's value by wrapping each collector in
 * MappingCollector with the key and default.
 */
package preferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import app.prefs.MappingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The value of one preference, emitted for every snapshot of the store.
 */
class TutorialPreferenceFlow<T>(
    private val preferences: Flow<Preferences>,
    private val context: Context,
    private val preferenceKey: Preferences.Key<T>,
    private val defaultValue: T
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collect call collects the store flow anew, so collectors share nothing.
        preferences.collect(MappingCollector(collector, context, preferenceKey, defaultValue))
    }
}
