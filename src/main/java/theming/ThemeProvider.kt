package theming

import app.ui.theme.AppTheme

/**
 * Holds the theme in use. HexActivity sets it, with its fonts, before the screen is shown.
 */
object ThemeProvider {
    var theme: AppTheme = AppTheme()
}
