/*
 * Holds the data of a successful outcome; value is a second getter for the same data.
 */
package app.result

data class Success<out T>(val data: T) : Result<T>() {
    val value: T get() = data
}
