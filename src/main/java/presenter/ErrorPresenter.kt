package presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.network.ConnectivityProbe
import error.RemoteApi

/**
 * Holds the backend API behind the connectivity check and shows the errors the backend reports.
 */
class ErrorPresenter : ConnectivityProbe {
    var api: RemoteApi? = null

    override fun setApi(api: Any?) {
        this.api = api as RemoteApi?
    }

    fun showError(context: Context, code: Int, domain: String, message: String) {
        val text = message.ifEmpty { "$domain $code" }
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_LONG).show() }
    }
}
