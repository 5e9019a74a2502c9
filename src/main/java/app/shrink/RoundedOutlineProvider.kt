package app.shrink

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.brinetia.common.component.layout.constraintLayout.ShrinkableConstraintLayout

/**
 * Rounds the layout's outline, and so its shadow, with the layout's corner radius.
 */
class RoundedOutlineProvider(private val layout: ShrinkableConstraintLayout) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, layout.cornerRadius)
    }
}
