/*
 * Intercepts "market" scheme links inside a WebView, opening the store only for one fixed package
 * id and recording an analytics event for any other id. The modern and deprecated overrides both
 * route to handleMarketLink.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import org.json.JSONObject

class MarketLinkWebViewClient(private val context: Context, private val onPlayStore: () -> Unit): WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleMarketLink(request.url)
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleMarketLink(Uri.parse(url))
    }

    /**
     * Returning true stops the WebView from loading the link. False lets it load normally.
     */
    fun handleMarketLink(uri: Uri): Boolean {
        // The scheme check is case-sensitive, and a link with no scheme gives false.
        val hasMarketScheme = uri.scheme.equals("market", false)
        val isAppUri = uri.getQueryParameter("id") == "com.brinetia.brinetia"

        if (hasMarketScheme) {
            // Called for every market link, whether or not its id matches.
            onPlayStore()

            if (isAppUri) {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))

                return true
            } else {
                // A market link with a different or missing id is reported, and then false is
                // returned.
                EventTracker(context).trackException(AnalyticsEvent("INVALID_INSTALL_GAME", JSONObject().put("marketLink", uri.toString())))
            }
        }

        return false
    }
}
