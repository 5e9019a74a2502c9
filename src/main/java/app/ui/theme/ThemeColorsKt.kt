package app.ui.theme

import androidx.compose.material.Colors
import themestate.ThemeHolder

/**
 * Ignores the receiver and reads the shared ThemeHolder on every access.
 */
val Colors.primaryColor: Long
    get() = ThemeHolder.instance.appTheme.themeColors.primaryColor

val Colors.surfaceColor: Long
    get() = ThemeHolder.instance.appTheme.themeColors.surfaceColor
