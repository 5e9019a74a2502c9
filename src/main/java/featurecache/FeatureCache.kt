package featurecache

import android.content.Context
import app.prefs.PreferenceStore
import app.session.SessionManager
import com.brinetia.common.model.models.feature.Feature
import com.brinetia.common.model.models.feature.Features
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * The features of the logged-in user. Before a login in this process they are read from the
 * copy that the last login stored.
 */
object FeatureCache {
    var features: Features? = null

    fun getFeature(context: Context, name: String): Feature {
        val current = features ?: stored(context).also { features = it }
        // An unknown feature is a disabled one.
        return current.mFeatureMap[name] ?: Feature(name, false)
    }

    private fun stored(context: Context): Features = try {
        PreferenceStore.readString(context, SessionManager.FEATURE_KEY_V2)?.let { Gson().fromJson(it, Features::class.java) }
    } catch (e: JsonParseException) {
        null
    } ?: Features(null)
}
