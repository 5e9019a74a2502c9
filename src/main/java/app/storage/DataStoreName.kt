/*
 * Gives a fixed preferences store name, the same on every call.
 */
package app.storage

object DataStoreName {
    fun dataStoreName(): String = "hex_preferences"
}
