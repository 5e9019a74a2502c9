package com.brinetia.common.component.scroll.recyclerView

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class SlowRecyclerView(context: Context, attributeSet: AttributeSet?): RecyclerView(context, attributeSet) {

    private var scrollFactor: Int = 4

    /**
     * Boolean to define if smooth scroll should be used
     * */
    var enableSmoothScroll = false


    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Integer division, so a 4000 px/s fling with factor 4 becomes 1000. A factor of 0 makes
        // every fling throw ArithmeticException.
        return super.fling(velocityX / scrollFactor, velocityY / scrollFactor)
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        // When disabled, smooth scroll requests are dropped rather than done instantly.
        if (enableSmoothScroll) {
            super.smoothScrollBy(dx, dy)
        }
    }

    /**
     * Change the default factor. 2 can be characterized as fast, 4 as average and 6 as slow
     * Must be integer
     * @param factor Int
     * */
    fun setFactor(factor: Int) {
        scrollFactor = factor
    }

}
