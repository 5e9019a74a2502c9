/*
 * Exposes color tokens under shorter names, plus a vector icon tint at 0.7 alpha. The tint is
 * fixed once, when the object first initializes, from the theme's lightness at that moment.
 */
package app.ui.palette

import theming.ThemeProvider

internal object Palette {

    // Suggested Colors
    val primaryColor = ColorTokens.primary
    val secondaryColor = ColorTokens.secondaryColor
    val backgroundColor = ColorTokens.backgroundColor
    val surfaceColor = ColorTokens.surfaceColor
    val errorColor = ColorTokens.errorColor

    // Default Suggested Colors for Vector Icons
    val vectorTintColor = when (ThemeProvider.theme.isLightTheme) {
        true -> ColorTokens.onBackground.copy(alpha = 0.7f)
        false -> ColorTokens.muted.copy(alpha = 0.7f)
    }
}
