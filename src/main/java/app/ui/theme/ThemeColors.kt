package app.ui.theme

import app.ui.palette.ColorTokens

object ThemeColors {
    val primaryColor = ColorTokens.primary
    val secondaryColor = ColorTokens.secondary
    val backgroundColor = ColorTokens.backgroundColor
    val surfaceColor = ColorTokens.surfaceColor
    /**
     * The error color is drawn at 70% opacity, unlike the other colors.
     */
    val errorColor = ColorTokens.error.copy(alpha = 0.7f)
}
