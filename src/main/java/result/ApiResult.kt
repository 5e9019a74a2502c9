/*
 * Short local names for the app's error and success result types.
 */
package result

typealias ApiError = app.result.Error
typealias ApiSuccess<T> = app.result.Success<T>
