/*
 * Callable taking an Int that starts an ACTION_VIEW intent for the hex_privacy_url string
 * resource, using the held context.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brinetia.hex.R

internal class PrivacyLinkOpener(val context: Context) : Function1<Int, Unit> {
    override fun invoke(title: Int) {
        val str = context.getString(R.string.hex_privacy_url)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(str)))
    }
}
