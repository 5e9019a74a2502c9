package app.ui.theme

import androidx.compose.material.Colors

/**
 * Ignores the receiver and reads the shared ThemeColors on every access.
 */
val Colors.primaryColor: Long
    get() = ThemeColors.primaryColor.value.toLong()

val Colors.surfaceColor: Long
    get() = ThemeColors.surfaceColor.value.toLong()
