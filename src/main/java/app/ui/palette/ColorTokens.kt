package app.ui.palette

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The colour tokens that the theme and the screens are built from.
 */
object ColorTokens {
    val primary = Color(0xFF5B2EFF)
    val primaryVariant = Color(0xFF3F1FB3)
    val secondary = Color(0xFF00A878)
    val secondaryVariant = Color(0xFF007A57)
    val neutral = Color(0xFFFFFFFF)
    val onBackground = Color(0xFF1B1A2E)
    val muted = Color(0xFF8A8AA0)
    val error = Color(0xFFD32F2F)

    val secondaryColor = secondary
    val backgroundColor = neutral
    val surfaceColor = neutral
    val errorColor = error
    val boostColor = Color(0xFFFF8F00)
    val alertColor = Color(0xFFE65100)

    val bubbleBackground = neutral
    val bodyText = onBackground
    val contentColor = onBackground
    val progressColor = secondary
    val trackColor = Color(0xFFE2E0EE)
    val divider = Color(0xFFD0CEDC)

    val smallCorner: Dp = 4.dp
    val largeCorner: Dp = 8.dp
}

/**
 * A corner size with three colours that the theme picks per light or dark mode.
 */
class ExtraColors(val corner: Dp, val first: Color, val second: Color, val third: Color)

object ColorResolver {
    /** The colour of secondary text and icons: the text colour, toned down. */
    fun resolve(colors: Colors): Color = colors.onBackground.copy(alpha = 0.7f)
}
