package app.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import theming.ThemeProvider

@Composable
fun AppTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    // Written to the shared holder on each call, before its colors and typography are read.
    ThemeProvider.theme.isLightTheme = !darkTheme
    MaterialTheme(
        colors = ThemeProvider.theme.buildColors(),
        typography = ThemeProvider.theme.buildTypography(),
        content = content
    )
}
