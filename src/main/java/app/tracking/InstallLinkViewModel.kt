/*
 * Opens an install link in an off-screen WebView and reports how it went. Each tap is logged, and
 * empty or non-URL links are rejected. A valid link raises loadingState and loads the page, and
 * the client's callback lowers it. After a fixed wait, a flag still raised is logged as a timeout.
 * The button's enabled state mirrors the flag.
 */
package app.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.util.Patterns
import android.webkit.WebView
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.util.durationMillis
import app.webview.MarketLinkWebViewClient
import kotlinx.coroutines.delay
import org.json.JSONObject

class InstallLinkViewModel : ViewModel() {
    private val loadingState = mutableStateOf(false)
    /** The install button takes taps only while no link is loading. */
    val enabled = derivedStateOf { !loadingState.value }
    fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }

    @SuppressLint("SetJavaScriptEnabled")
    suspend fun openInstallLink(context: Context, link: String) {
        EventTracker(context).track(AnalyticsEvent("INSTALL_BRINETIA_CLICK", JSONObject().put("link", link)))
        // matches() needs the whole string to fit Patterns.WEB_URL, so a URL with trailing text is
        // rejected.
        val isUrlValid = link.isNotEmpty() && link.matches(Patterns.WEB_URL.toRegex())
        if (!isUrlValid) {
            EventTracker(context).track(AnalyticsEvent("INVALID_INSTALL_LINK", JSONObject().put("link", link)))
            return
        }

        // Raised before loading so both the client's finish callback and the later check see it
        // set until the page completes.
        setLoading(true)
        val webView = WebView(context).also {
            it.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
            }
            it.webViewClient = MarketLinkWebViewClient(context) { setLoading(false) }
            it.loadUrl(link)
        }

        // The wait is fixed, and the WebView is destroyed after it whether or not the page
        // finished.
        delay(durationMillis(5))
        webView.destroy()

        // A flag still set means the client never called back within the wait, so it is cleared
        // here and a timeout is logged.
        if (loadingState.value) {
            setLoading(false)
            EventTracker(context).track(AnalyticsEvent("INSTALL_LINK_TIMEOUT", JSONObject().put("link", link)))
        }
    }
}
