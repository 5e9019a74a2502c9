package app.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import themestate.ThemeHolder

@Composable
fun AppTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    // Written to the shared holder on each call, before its colors and typography are read.
    ThemeHolder.instance.appTheme.darkTheme = darkTheme
    MaterialTheme(
        colors = ThemeHolder.instance.appTheme.colors,
        typography = ThemeHolder.instance.appTheme.typography,
        content = content
    )
}
