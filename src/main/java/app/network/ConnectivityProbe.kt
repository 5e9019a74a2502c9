package app.network

import android.content.Context
import java.io.IOException

/**
 * Checks the connection before a backend call; offline, [onResult] throws, so the call fails as a
 * network error.
 */
interface ConnectivityProbe {
    /** Hands the probe the backend API that it gives back once the check passed. */
    fun setApi(api: Any?)

    suspend fun ping(context: Context): Boolean = checkOnline(context)

    fun onResult(online: Boolean) {
        if (!online) throw IOException("No network connection")
    }
}
