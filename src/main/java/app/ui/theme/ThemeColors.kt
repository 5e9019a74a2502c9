package app.ui.theme

import androidx.compose.ui.graphics.Color

object ThemeColors {
    val primaryColor = AppColors.primary
    val secondaryColor = AppColors.secondary
    val backgroundColor = AppColors.background
    val surfaceColor = AppColors.surface
    /**
     * The error color is drawn at 70% opacity, unlike the other colors.
     */
    val errorColor = AppColors.error.copy(alpha = 0.7f)
}
