/*
 * Finishes a ShrinkableConstraintLayout animation. At start and end it fires the layout's hooks;
 * at the end it also makes INVISIBLE children visible again, clears or hides the image view
 * according to the layout's flags, and then replays the pending action. That action is a click, a
 * long click, or the no-click hook, as set at construction.
 */
package app.shrink

import android.animation.Animator
import android.view.View
import com.brinetia.common.component.layout.constraintLayout.ShrinkableConstraintLayout

class ShrinkAnimationListener(
    private val layout: ShrinkableConstraintLayout,
    private val clicked: Boolean,
    private val longClicked: Boolean,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        layout.onAnimationStartListener?.invoke()
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, so all cleanup happens there and cancel
     * needs no handling of its own.
     */
    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        layout.onAnimationEndListener?.invoke()

        // Children are restored only when the layout has no shrinkView set. Among them, mImageView
        // and any child that is not INVISIBLE are left alone.
        if (layout.shrinkView == null) {
            // The range includes childCount; getChildAt returns null there and the null is filtered out
            (0..layout.childCount)
                .map { layout.getChildAt(it) }
                .filter { it != layout.mImageView && it != null && it.visibility == View.INVISIBLE }
                .forEach { it.visibility = View.VISIBLE }

            if (!layout.neverRemoveImage) {
                layout.mImageView.setImageDrawable(null)
            }
        }

        // When removeImageOnCancel is set, the image view becomes GONE at every animation end,
        // whether or not the animation was cancelled.
        if (layout.removeImageOnCancel) {
            layout.mImageView.visibility = View.GONE
        }

        // Unless neverRemoveImage is set, the image drawable and the drawing cache are released
        // after each animation.
        if (!layout.neverRemoveImage) {
            layout.mImageView.setImageDrawable(null)
            layout.destroyDrawingCache()
        }

        when {
            // A click takes precedence over a long click; if neither flag is set,
            // onNoClickListener runs if it exists.
            clicked -> layout.performClick()
            longClicked -> layout.performLongClick()
            else -> layout.onNoClickListener?.invoke()
        }
    }
}
