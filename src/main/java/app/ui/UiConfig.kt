/*
 * Pairs a Features value with a FontFamilyProvider, giving data-class equality and copy.
 */
package app.ui

import com.brinetia.common.model.models.feature.Features
import app.font.FontFamilyProvider

data class UiConfig(
    val features: Features,
    val theme: FontFamilyProvider
)
