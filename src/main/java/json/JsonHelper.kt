/*
 * Reads typed values from org.json objects and arrays without throwing. A null object, or any
 * JSONException from a missing key, a bad index or a value that cannot be converted, yields a
 * fallback instead. Each method makes one org.json call and needs no setup or shared state. The
 * string getters differ in whether an empty stored string is also replaced by the fallback.
 */
package json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonHelper {
    @JvmStatic
    fun getStringOrEmpty(obj: JSONObject?, name: String?): String {
        return getStringOrDefault(obj, name, "")
    }

    /**
     * A null object or a failed lookup gives a new empty JSONArray, so callers can iterate the
     * result without a null check.
     */
    fun getJsonArray(obj: JSONObject?, name: String?): JSONArray {
        if (obj != null) {
            try {
                return obj.getJSONArray(name)
            } catch (ignored: JSONException) {
            }
        }
        return JSONArray()
    }

    fun getJsonObject(obj: JSONObject?, name: String?): JSONObject? {
        if (obj != null && name != null) {
            try {
                // Parses the key's string value as fresh JSON text; a missing key or text that
                // does not parse is caught below and returns null.
                return JSONObject(obj.getString(name))
            } catch (ignored: JSONException) {
            }
        }
        return null
    }

    fun getJsonObjectAt(array: JSONArray, index: Int): JSONObject? {
        return try {
            array.getJSONObject(index)
        } catch (e: JSONException) {
            null
        }
    }

    fun getIntOrDefault(obj: JSONObject?, name: String?, defaultValue: Int): Int {
        var value = defaultValue

        if (obj != null) {
            try {
                // On failure value keeps defaultValue, so a missing key with a default of 5
                // returns 5.
                value = obj.getInt(name)
            } catch (ignored: JSONException) {
            }
        }

        return value
    }

    fun getInt(obj: JSONObject?, name: String?): Int {
        return getIntOrDefault(obj, name, 0)
    }

    fun getLong(obj: JSONObject?, name: String?): Long {
        var value: Long = 0

        if (obj != null) {
            try {
                value = obj.getLong(name)
            } catch (ignored: JSONException) {
            }
        }

        return value
    }

    fun getDouble(obj: JSONObject?, name: String?): Double {
        if (obj != null) {
            try {
                return obj.getDouble(name)
            } catch (ignored: JSONException) {
            }
        }
        return 0.0
    }

    fun getBoolean(obj: JSONObject?, name: String?): Boolean {
        if (obj != null) {
            try {
                return obj.getBoolean(name)
            } catch (ignored: JSONException) {
            }
        }
        return false
    }

    fun getBooleanOrDefault(obj: JSONObject?, name: String?, defaultValue: Boolean): Boolean {
        var value = defaultValue

        // A null name also leaves the default in place, since the lookup is skipped.
        if (obj != null && name != null) {
            try {
                value = obj.getBoolean(name)
            } catch (ignored: JSONException) {
            }
        }

        return value
    }

    fun getStringOrDefault(obj: JSONObject?, name: String?, defaultString: String): String {
        return if (obj == null) {
            defaultString
        } else try {
            val value = obj.getString(name)
            // An empty stored string counts as absent: with a default of "n/a", a stored ""
            // returns "n/a", while getStringSafe returns the "" unchanged.
            if (value.isEmpty()) defaultString else value
        } catch (e: JSONException) {
            defaultString
        }
    }

    fun getStringAtOrEmpty(array: JSONArray, index: Int): String {
        return try {
            // An index outside the array throws JSONException here, so the result falls back to
            // "".
            array.getString(index)
        } catch (e: JSONException) {
            ""
        }
    }

    fun getStringAt(array: JSONArray, index: Int): String {
        return try {
            array.getString(index)
        } catch (e: JSONException) {
            ""
        }
    }

    fun getStringSafe(jsonObject: JSONObject?, name: String?): String {
        return if (jsonObject != null) {
            try {
                jsonObject.getString(name)
            } catch (e: JSONException) {
                ""
            }
        } else {
            ""
        }
    }
}
