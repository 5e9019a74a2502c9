/*
 * Builds one rounded font family from three bundled font resources, mapped to the normal, bold and
 * extra-bold weights, and exposes it through FontFamilyProvider.
 */
package app.font

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.brinetia.hex.R

class RoundedFontFamily : FontFamilyProvider() {
    override val fontFamily = FontFamily(
        Font(resId = R.font.mplus_rounded_medium, weight = FontWeight.Normal),
        Font(resId = R.font.mplus_rounded_bold,   weight = FontWeight.Bold),
        Font(resId = R.font.mplus_rounded_extrabold, weight = FontWeight.ExtraBold),
    )
}
