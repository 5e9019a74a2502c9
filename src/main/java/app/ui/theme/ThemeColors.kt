/*
 * Exposes fixed theme colors taken from ColorTokens, plus Colors extensions that return their
 * packed color values as Long.
 */
package app.ui.theme

import androidx.compose.material.Colors
import app.ui.palette.ColorTokens

object ThemeColors {
    val primaryColor = ColorTokens.primary
    val secondaryColor = ColorTokens.secondary
    val backgroundColor = ColorTokens.backgroundColor
    val surfaceColor = ColorTokens.surfaceColor
    /**
     * The error color is the token at 70% opacity.
     */
    val errorColor = ColorTokens.error.copy(alpha = 0.7f)
}

/**
 * Ignores the receiver and reads the shared ThemeColors on every access.
 */
val Colors.primaryColor: Long
    get() = ThemeColors.primaryColor.value.toLong()

val Colors.surfaceColor: Long
    get() = ThemeColors.surfaceColor.value.toLong()
