/*
 * Reports whether the device looks online, either through the probe's own ping, whose result is
 * also passed to onResult, or synchronously from a network's connectivity capabilities.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

suspend fun ConnectivityProbe.checkOnlineAsync(context: Context): Boolean =
    ping(context).also(this::onResult)

fun ConnectivityProbe.checkOnline(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Below API 23 there is no activeNetwork, so the first network with known capabilities is used
    // instead.
    val caps: NetworkCapabilities? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // Fallback para versões anteriores ao Android 6 (API 23)
        cm.allNetworks.firstNotNullOfOrNull { network -> cm.getNetworkCapabilities(network) }
    } else {
        // Método correto desde API 23
        cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
    }
    if (caps == null) return false
    // Only Wi-Fi, cellular and Ethernet transports count, and a network with no capabilities
    // counts as offline.
    return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}
