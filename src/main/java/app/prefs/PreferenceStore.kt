/*
 * Reads and writes single typed values in one Preferences DataStore shared by all Contexts. The
 * suspending readValue takes the current snapshot on the IO dispatcher and falls back to a default
 * when the key is missing, and writeValue edits the store on the same dispatcher. The plain
 * functions wrap these in runBlocking for callers outside coroutines, so they block the calling
 * thread until the store answers.
 */
package app.prefs

import android.content.Context
import android.os.Bundle
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.storage.DataStoreName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import terms.ACCEPTED_TERMS
import java.io.IOException

object PreferenceStore {
    private val Context.dataStore by preferencesDataStore(DataStoreName.dataStoreName())

    fun dataStore(context: Context) = context.dataStore

    fun <T> valueOrDefault(
            context: Context,
            preferences: Preferences,
            key: Preferences.Key<T>,
            defaultValue: T
    ): T {
        try {
            // A key that was never written reads as null here, so the result is defaultValue.
            return preferences[key] ?: defaultValue
        } catch (e: IOException) {
            Bundle().run {
                putString("message", e.message)
            }
        }
        return defaultValue
    }

    suspend fun <T> readValue(
            context: Context,
            key: Preferences.Key<T>,
            defaultValue: T,
    ): T = withContext(Dispatchers.IO) {
        val preferenceFlow: Flow<Preferences> = context.dataStore.data
        // first() takes only the current snapshot and then stops collecting.
        val preferences: Preferences = preferenceFlow.first()
        valueOrDefault(context, preferences, key, defaultValue)
    }

    suspend fun <T> writeValue(context: Context, key: Preferences.Key<T>, value: T) {
        withContext(Dispatchers.IO) {
            // edit applies the change as one transaction and suspends until it is written to disk.
            context.dataStore.edit { settings ->
                settings[key] = value
            }
        }
    }

    fun isTermsAccepted(context: Context): Boolean {
        val key = booleanPreferencesKey(ACCEPTED_TERMS)
        return runBlocking { readValue(context, key, false) }
    }

    fun readString(context: Context, keyStr: String): String? {
        val key: Preferences.Key<String> = stringPreferencesKey(keyStr)
        val value = runBlocking { readValue(context, key, "no_value_stored値が保存されていません") }
        // The sentinel lets a missing key map to null, and a stored string equal to the sentinel
        // also reads as null.
        return if (value == "no_value_stored値が保存されていません") null else value
    }

    fun writeString(context: Context, keyStr: String, value: String) {
        val key: Preferences.Key<String> = stringPreferencesKey(keyStr)
        runBlocking { writeValue(context, key, value) }
    }
}
