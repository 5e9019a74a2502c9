/*
 * Sealed root of the outcome types; being covariant lets Error, a Result<Nothing>, stand for any
 * Result<T>.
 */
package app.result

sealed class Result<out T>
