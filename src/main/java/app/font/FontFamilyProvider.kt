/*
 * Declares one font family that each subclass must supply.
 */
package app.font

import androidx.compose.ui.text.font.FontFamily

abstract class FontFamilyProvider {
    abstract val fontFamily: FontFamily
}
