package style

import androidx.compose.ui.text.font.FontFamily
import app.font.FontFamilyProvider
import app.ui.theme.AppTheme

/**
 * The app theme with its fonts: the text styles take [rounded]; [global] is the family of text
 * drawn outside the theme.
 */
class FontConfig(val global: FontFamilyProvider, private val rounded: FontFamilyProvider) : AppTheme() {
    override fun defaultFontFamily(): FontFamily = rounded.fontFamily
}
