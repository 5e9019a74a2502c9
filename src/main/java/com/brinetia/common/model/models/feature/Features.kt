package com.brinetia.common.model.models.feature

import json.JsonHelper
import org.json.JSONObject
import java.io.Serializable

/**
 * Pojo for all of the Features
 */
class Features(jsonFeatures: JSONObject?) : Serializable {
    /**
     * Insertion order keeps the key order of the source JSON. A null input gives an empty map.
     */
    internal val mFeatureMap: Map<String, Feature> =
        LinkedHashMap<String, Feature>().apply {
            jsonFeatures?.keys()?.forEach { name ->
                val feature = JsonHelper.getJsonObject(jsonFeatures, name) ?: return@forEach
                put(
                    name,
                    Feature(
                        name,
                        JsonHelper.getBoolean(feature, "is_enabled"),
                        JsonHelper.getJsonObject(feature, "params") ?: JSONObject(),
                        JsonHelper.getStringOrEmpty(feature, "tseg_name")
                    )
                )
            }
        }

    /**
     * Feature and its JSON params can't be serialized, so an object stream gets the features as
     * the JSON that they are read from.
     */
    private fun writeReplace(): Any = Serialized(JSONObject().apply {
        mFeatureMap.forEach { (name, feature) ->
            put(name, JSONObject().put("is_enabled", feature.enabled).put("params", feature.params)
                .put("tseg_name", feature.segment))
        }
    }.toString())

    private class Serialized(val json: String) : Serializable {
        private fun readResolve(): Any = Features(JSONObject(json))
    }
}
