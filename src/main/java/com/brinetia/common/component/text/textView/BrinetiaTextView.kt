/*
 * Sets up a text view whose typeface comes from a weight value and whose text can shrink to fit.
 * Each constructor calls applyAttributes, which reads the autoSizeTo and textWeight attributes and
 * then sets the typeface, a slight negative letter spacing and uniform auto-sizing. setTextWeight
 * maps a weight to a typeface the same way, for use after construction.
 */
package com.brinetia.common.component.text.textView

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.brinetia.hex.R

import typography.Fonts

import kotlin.math.roundToInt

open class BrinetiaTextView : AppCompatTextView {
    private var textWeight: Int = 0
    private var autoSizeTo = 0

    constructor(context: Context) : super(context) {
        applyAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyAttributes(context, attrs)
    }

    /**
     * Weight 0 gives regular, 1 bold, 2 heavy, and any other value regular.
     */
    fun setTextWeight(textWeight: Int) {
        if(!isInEditMode) {
            typeface = when (textWeight) {
                0 -> Fonts.regularTypeface ?: Typeface.DEFAULT
                1 -> Fonts.boldTypeface ?: Typeface.DEFAULT_BOLD
                2 -> Fonts.heavyTypeface ?: Typeface.DEFAULT_BOLD
                else -> Fonts.regularTypeface ?: Typeface.DEFAULT
            }
        }
    }

    /**
     * Reads the view's attributes, then applies the typeface, letter spacing and auto-sizing
     * */
    fun applyAttributes(context: Context, attrs: AttributeSet? = null) {
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.BrinetiaTextView,0,0)) {
            try {
                // The dimension comes back in pixels and is rounded; the default of 0 leaves
                // auto-sizing off.
                autoSizeTo = getDimension(R.styleable.BrinetiaTextView_autoSizeTo, 0F).roundToInt()
                // The default is the field's current value, 0, so a view without the attribute
                // gets the regular typeface.
                textWeight = getInt(R.styleable.BrinetiaTextView_textWeight, textWeight)
            } finally {
                // The finally block releases the TypedArray even if reading a value throws.
                recycle()
            }
        }

        // In edit mode the typeface is left unchanged. A null font from Fonts falls
        // back to the platform default.
        if(!isInEditMode) {
            typeface = when (textWeight) {
                0 -> Fonts.regularTypeface ?: Typeface.DEFAULT
                1 -> Fonts.boldTypeface ?: Typeface.DEFAULT_BOLD
                2 -> Fonts.heavyTypeface ?: Typeface.DEFAULT_BOLD
                else -> Fonts.regularTypeface ?: Typeface.DEFAULT
            }
        }

        // letterSpacing exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            letterSpacing = -0.01f
        }

        // With autoSizeTo 12px and a 16px textSize, text shrinks from 16 to 12 in 1px steps. If
        // autoSizeTo is at least textSize, nothing is configured.
        if(autoSizeTo > 0 && autoSizeTo < textSize) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                autoSizeTo,
                textSize.toInt(),
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        }
    }
}
