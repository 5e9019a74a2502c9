package app.result

/**
 * A null data value is still a success, not an error.
 */
data class Success(val data: Any?) : Result()
