/*
 * Lays out the two launch sheet bodies as centred, full-width columns. The full one adds title and
 * body text and uses wider padding and gaps, while the minimal one keeps only the short age badge,
 * the terms and the accept button. Both share a clickable terms text, whose tap handler is built
 * from the context, and an accept button that fills the width. Each layout wraps onAccept in its
 * own suspend conversion, which is rebuilt only when onAccept changes.
 */
package onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.bottomsheet.LayoutSuspendConversion
import app.bottomsheet.MinimalLayoutSuspendConversion
import app.button.Button
import app.hex.agesheet.AgeBadge
import app.ui.PrivacyLinkOpener
import app.ui.text.formatTextResource
import com.brinetia.hex.R
import typography.body1Text
import typography.buttonText

/**
 * The two launch sheets: the terms with the privacy link, the age badge and an accept button.
 */
internal object OnboardingSheets {

    @Composable
    fun fullSheet(onAccept: () -> Unit) {
        // This column uses 24dp padding and 16dp gaps, against 16dp and 8dp in the minimal sheet.
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            body1Text(formatTextResource(R.string.hex_launch_bottom_sheet_title))
            body1Text(formatTextResource(R.string.hex_launch_bottom_sheet_body))
            AgeBadge()
            TermsText()
            // Remembered per onAccept, so the wrapper is not rebuilt on each recomposition.
            AcceptButton(remember(onAccept) { LayoutSuspendConversion(onAccept) })
        }
    }

    @Composable
    fun minimalSheet(onAccept: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AgeBadge(shortLabel = true)
            TermsText()
            AcceptButton(remember(onAccept) { MinimalLayoutSuspendConversion(onAccept) })
        }
    }

    @Composable
    private fun TermsText() {
        val context = LocalContext.current
        // ClickableText hands the tapped character offset to the handler, which is remembered per
        // context.
        ClickableText(
            text = formatTextResource(R.string.hex_launch_bottom_sheet_terms),
            style = MaterialTheme.typography.body1,
            onClick = remember(context) { PrivacyLinkOpener(context) }
        )
    }

    /**
     * Takes a suspend function, which is handed to the button unchanged.
     */
    @Composable
    private fun AcceptButton(onClick: suspend () -> Unit) {
        Button(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
            buttonText(formatTextResource(R.string.hex_launch_bottom_sheet_accept))
        }
    }
}
