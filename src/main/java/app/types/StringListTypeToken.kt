/*
 * Captures List<String> as a full generic Type for Gson, which type erasure would otherwise lose.
 */
package app.types

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<List<String>>()
