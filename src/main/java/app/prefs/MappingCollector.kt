/*
 * Adapts a flow of whole Preferences snapshots into a flow of one typed value: each snapshot is
 * reduced with PreferenceStore.valueOrDefault and passed on to the wrapped collector.
 */
package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector<T>(private val collector: FlowCollector<T>, private val context: Context, private val preference: Preferences.Key<T>, private val defaultValue: T) : FlowCollector<Preferences> {
	override suspend fun emit(stored: Preferences) {
		collector.emit(PreferenceStore.valueOrDefault(this.context, stored, this.preference, this.defaultValue))
	}
}
