package typography

import android.graphics.Typeface

/**
 * The typefaces that HexActivity loads at start, read by the views that draw text themselves.
 * Null until they are set.
 */
object Fonts {
    var regularTypeface: Typeface? = null
        private set
    var boldTypeface: Typeface? = null
        private set
    var heavyTypeface: Typeface? = null
        private set

    fun setFonts(standard: Typeface, bold: Typeface, extraBold: Typeface) {
        regularTypeface = standard
        boldTypeface = bold
        heavyTypeface = extraBold
    }
}
