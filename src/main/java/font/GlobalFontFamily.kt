/*
 * Supplies the Compose default font family through the provider base class.
 */
package font

import androidx.compose.ui.text.font.FontFamily
import app.font.FontFamilyProvider

/**
 * The platform's default family.
 */
class GlobalFontFamily : FontFamilyProvider() {
    override val fontFamily = FontFamily.Default
}
