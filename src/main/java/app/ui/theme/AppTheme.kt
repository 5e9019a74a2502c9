/*
 * Builds Material colors, typography and an ExtraColors set for the light or dark mode chosen by
 * isLightTheme, and applies them through a composable. The composable writes the flag onto the
 * shared ThemeProvider.theme instance before asking that instance for colors and typography, so
 * the flag must be set first. buildTypography takes its colors and font family from
 * ThemeProvider.theme rather than from this object, so a subclass's font only takes effect once
 * that subclass is the installed instance.
 */
package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.ui.palette.ColorResolver
import app.ui.palette.ColorTokens
import app.ui.palette.ExtraColors
import app.delegate.newResettableProperty
import theming.ThemeProvider

/**
 * Theme Manager
 *
 * Builds The Colors, Typography And Extra Colors
 * For The Light And Dark Theme.
 */
open class AppTheme {

    /**
     * Starts as true through the newResettableProperty delegate; the AppTheme composable
     * overwrites it on every composition.
     */
    internal var isLightTheme: Boolean by newResettableProperty { true }

    /**
     * Dark mode starts from the same light palette and then swaps roles. Primary and secondary
     * trade places, background and surface take onBackground, onPrimary and onSecondary take
     * onBackground, onBackground and onSurface take neutral, and isLight becomes false. Error and
     * onError keep their light values.
     */
    fun buildColors(): Colors {
        return when (isLightTheme) {
            true -> {
                androidx.compose.material.lightColors(
                    primary = ColorTokens.primary,
                    primaryVariant = ColorTokens.primaryVariant,
                    secondary = ColorTokens.secondary,
                    secondaryVariant = ColorTokens.secondaryVariant,
                    background = ColorTokens.neutral,
                    surface = ColorTokens.neutral,
                    error = ColorTokens.error,
                    onPrimary = ColorTokens.neutral,
                    onSecondary = ColorTokens.neutral,
                    onBackground = ColorTokens.onBackground,
                    onSurface = ColorTokens.onBackground,
                    onError = ColorTokens.neutral
                )
            }

            false -> {
                // copy changes only the listed fields, so every other value stays as in the light
                // set.
                androidx.compose.material.lightColors(
                    primary = ColorTokens.primary,
                    primaryVariant = ColorTokens.primaryVariant,
                    secondary = ColorTokens.secondary,
                    secondaryVariant = ColorTokens.secondaryVariant,
                    background = ColorTokens.neutral,
                    surface = ColorTokens.neutral,
                    error = ColorTokens.error,
                    onPrimary = ColorTokens.neutral,
                    onSecondary = ColorTokens.neutral,
                    onBackground = ColorTokens.onBackground,
                    onSurface = ColorTokens.onBackground,
                    onError = ColorTokens.neutral
                ).copy(
                    primary = ColorTokens.secondary,
                    primaryVariant = ColorTokens.secondaryVariant,
                    secondary = ColorTokens.primary,
                    secondaryVariant = ColorTokens.primaryVariant,
                    background = ColorTokens.onBackground,
                    surface = ColorTokens.onBackground,
                    onPrimary = ColorTokens.onBackground,
                    onSecondary = ColorTokens.onBackground,
                    onBackground = ColorTokens.neutral,
                    onSurface = ColorTokens.neutral,
                    isLight = false
                )
            }
        }
    }

    /**
     * The one override point in the class; the default is the platform font family.
     */
    open fun defaultFontFamily(): FontFamily {
        return FontFamily.Default
    }

    /**
     * Headers h1 to h5 step down through 40, 32, 24, 20 and 16 sp, all bold. Each line height sits
     * 4 to 8 sp above its size; for example, h1 is 44 over 40 and h2 is 40 over 32. Headers and
     * overline use onBackground, subtitles and body use ColorResolver.resolve, and button uses
     * onPrimary.
     */
    fun buildTypography(): Typography {
        // Colors and font family come from the shared theme instance
        val colors = ThemeProvider.theme.buildColors()
        // buildColors runs on the shared instance, so these colors follow that instance's
        // isLightTheme.
        val fontFamily = ThemeProvider.theme.defaultFontFamily()

        // Headers
        val h1 = TextStyle(
            color = colors.onBackground,
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 44.sp
        )

        val h2 = TextStyle(
            color = colors.onBackground,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 40.sp
        )

        val h3 = TextStyle(
            color = colors.onBackground,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 32.sp
        )

        val h4 = TextStyle(
            color = colors.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp
        )

        val h5 = TextStyle(
            color = colors.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        )

        // Body
        val subtitle1 = TextStyle(
            color = ColorResolver.resolve(colors),
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        )

        // Same size and line height as subtitle1; only the weight differs.
        val subtitle2 = TextStyle(
            color = ColorResolver.resolve(colors),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp
        )

        // body1 and body2 differ only in weight, both 14 sp on 24 sp lines.
        val body1 = TextStyle(
            color = ColorResolver.resolve(colors),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp
        )

        val body2 = TextStyle(
            color = ColorResolver.resolve(colors),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp
        )

        // Action Elements
        val button = TextStyle(
            color = colors.onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
            letterSpacing = 0.02.em
        )

        // The smallest style, with the widest tracking: 0.04 em at 10 sp is 0.4 sp, against 0.32
        // sp for button (0.02 em at 16 sp).
        val overline = TextStyle(
            color = colors.onBackground,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp,
            letterSpacing = 0.04.em
        )

        // No style sets a fontFamily, so Typography fills every style with defaultFontFamily. h6
        // and caption are not passed and keep Typography's defaults.
        return Typography(
            h1 = h1,
            h2 = h2,
            h3 = h3,
            h4 = h4,
            h5 = h5,
            subtitle1 = subtitle1,
            subtitle2 = subtitle2,
            body1 = body1,
            body2 = body2,
            button = button,
            overline = overline,
            defaultFontFamily = fontFamily
        )
    }

    /**
     * Returns ExtraColors. The dark set swaps the second and third values and uses largeCorner and
     * backgroundColor where the light set has smallCorner and secondaryColor.
     */
    fun buildShapes(): ExtraColors {
        return if (isLightTheme) {
            ExtraColors(
                ColorTokens.smallCorner,
                ColorTokens.muted,
                ColorTokens.errorColor,
                ColorTokens.secondaryColor
            )
        } else {
            ExtraColors(
                ColorTokens.largeCorner,
                ColorTokens.errorColor,
                ColorTokens.muted,
                ColorTokens.backgroundColor
            )
        }
    }
}

/**
 * darkTheme defaults to true, so callers that omit it get the dark palette.
 */
@Composable
fun AppTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    // The flag lives on the shared instance, so every later reader of ThemeProvider.theme,
    // including buildColors and buildTypography just below, sees this mode.
    ThemeProvider.theme.isLightTheme = !darkTheme
    // Colors and typography are rebuilt on every recomposition, because nothing here caches them.
    MaterialTheme(
        colors = ThemeProvider.theme.buildColors(),
        typography = ThemeProvider.theme.buildTypography(),
        content = content
    )
}
