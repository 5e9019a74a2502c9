package com.brinetia.common.model.models.feature

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.Gson
import json.JsonHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList
import java.util.Locale

/**
 * Pojo for a single Feature
 */
@Suppress("DEPRECATION")
data class Feature(
    val name: String,
    val enabled: Boolean,
    internal val params: JSONObject = JSONObject(),
    val segment: String = ""
) {
    companion object {
        private const val UNPARSEABLE_INTEGER = -1
    }

    @Deprecated(
        "Access feature params only with the methods on the Feature class",
        ReplaceWith(expression = "params")
    )
    fun getParams(): JSONObject = params

    /**
     * Only params are checked, not enabled.
     */
    fun isEmpty(): Boolean = params.length() == 0

    /**
     * Convenience method for permutable parameters under each feature.
     *
     * @param paramName name of the param name inside the feature
     * @param defaultValue default value to return if the param wasn't found
     */
    @JvmOverloads
    fun getIntParam(paramName: String, defaultValue: Int = 0): Int = try {
        params.getInt(paramName)
    } catch (e: JSONException) {
        defaultValue
    }

    fun getBooleanFromIntParam(paramName: String): Boolean {
        val paramValue = try {
            params.getInt(paramName)
        } catch (e: JSONException) {
            0
        }

        // Only a positive value is true. A missing or non-integer param counts as false.
        return paramValue > 0
    }

    /**
     * Convenience method to return param value in LONG
     * Returns defaultValue if invalid param
     *
     * @param paramName name of parameter
     * @return long value of parameter or defaultValue if invalid
     */
    fun getLongParam(paramName: String, defaultValue: Long = 0): Long = try {
        params.getLong(paramName)
    } catch (e: JSONException) {
        defaultValue
    }

    fun getStringParam(paramName: String): String = try {
        // An empty value and a missing param both return "".
        params.getString(paramName).takeIf { it.isNotEmpty() } ?: ""
    } catch (e: JSONException) {
        ""
    }

    fun getBooleanParam(paramName: String, defaultValue: Boolean = false): Boolean =
        JsonHelper.getBooleanOrDefault(
            params,
            paramName,
            defaultValue
        )

    fun getObjectParam(paramName: String): JSONObject? = try {
        val objectString = Gson().toJson(params.get(paramName))
        // toJson is not expected to give null here, but if it does, or its output is not a JSON
        // object, an empty object is used, which then makes the lookup below fail and return null.
        val objectValues = if (null == objectString) {
            JSONObject()
        } else {
            try {
                JSONObject(objectString)
            } catch (e: JSONException) {
                JSONObject()
            }
        }
        // The param is serialised with Gson and read back from the "nameValuePairs" key of that
        // output. A missing param, or one whose output lacks that key, returns null.
        JSONObject(objectValues.getString("nameValuePairs"))
    } catch (e: JSONException) {
        null
    }

    /**
     * Returns the values of a list param as a set of strings,
     * upper-cased when [capitalize] is set
     *
     * @param paramName parameter name of the list
     * @return set of the list's values
     */
    fun getStringSetFromListParam(paramName: String, capitalize: Boolean = false): Set<String> {
        val jsonFilters: JSONArray
        val valuesObject: JSONObject? = try {
            // The param must hold an object with a "values" array, stored either as an object or
            // as its JSON string. In every other case the result is an empty set.
            JSONObject(params.getString(paramName))
        } catch (e: JSONException) {
            null
        }

        jsonFilters = if (valuesObject != null) {
            try {
                valuesObject.getJSONArray("values")
            } catch (e: JSONException) {
                JSONArray()
            }
        } else {
            JSONArray()
        }

        var filters: MutableList<String> = LinkedList()
        try {
            // An entry that can't be read as a string ends the loop, and the entries before it are
            // kept.
            for (i in 0 until jsonFilters.length()) {
                filters.add(jsonFilters.getString(i))
            }
        } catch (e: JSONException) {
        }

        if (capitalize) {
            val upperCaseFilters = ArrayList<String>(filters.size)
            for (filter in filters) {
                upperCaseFilters.add(filter.uppercase(Locale.US))
            }

            filters = upperCaseFilters
        }

        // Duplicates collapse here, so with capitalize "a" and "A" become one "A".
        return filters.toSet()
    }

    /**
     * Returns a list of integers that are specified in the Feature's params
     *
     * @param paramName parameter name of the list
     * @return list of integers, UNPARSEABLE_INTEGER for entries that can't be parsed
     */
    fun getIntegerList(paramName: String): List<Int> {
        val jsonFilters: JSONArray = try {
            params.getJSONArray(paramName)
        } catch (e: JSONException) {
            JSONArray()
        }

        val filters: MutableList<String> = LinkedList()
        try {
            for (i in 0 until jsonFilters.length()) {
                filters.add(jsonFilters.getString(i))
            }
        } catch (_: JSONException) { }

        val intFilters = ArrayList<Int>(filters.size)
        for (filter in filters) {
            intFilters.add(
                filter.toFloatOrNull()?.toInt() ?: UNPARSEABLE_INTEGER
            )
        }

        return intFilters
    }

    /**
     * Returns feature params or local string as default
     *
     * @param paramName parameter to lookup inside the Feature's parameters
     * @param default the default value to return
     * @return string from feature param or the default value given as an argument
     */
    fun getStringOrDefault(paramName: String, default: String): String {
        // A disabled feature always returns the default and never reads params.
        if (!enabled) {
            return default
        }
        return try {
            params.getString(paramName).takeIf { it.isNotEmpty() }
        } catch (e: JSONException) {
            null
        } ?: default
    }

    /**
     * Returns feature params or local string as default
     *
     * @param id the string resource identifier
     * @return string possibly from remote source, or fall back local string
     */
    fun getStringById(context: Context, @StringRes id: Int): String {
        // The resource entry name is the param key, so a string resource named welcome_title is
        // looked up as "welcome_title".
        val paramName = context.resources.getResourceEntryName(id)
        val localString = context.getString(id)

        return getStringOrDefault(
            paramName,
            localString
        )
    }
}
