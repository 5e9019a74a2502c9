/*
 * The failure side of Result, with an optional code, domain and message, and a Failure alias.
 */
package app.result

data class Error(
    val code: Int? = null,
    val domain: String? = null,
    val message: String? = null) : Result<Nothing>()

typealias Failure = Error
