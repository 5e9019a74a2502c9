package stacktrace

import app.result.ErrorSpec

object ErrorRegistry {
    /** No connection, or the connection failed while talking to the backend. */
    val networkError = ErrorSpec(errorDomain = "network", code = 1, subcode = -1)
}
