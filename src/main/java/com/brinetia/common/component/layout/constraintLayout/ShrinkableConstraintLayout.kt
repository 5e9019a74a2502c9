/*
 * Makes a ConstraintLayout react to a press by covering its content with a bitmap snapshot in an
 * overlay ImageView and animating its layout size to 97%, its alpha and its translationZ. It
 * animates back on release, cancel, moving off, or a long-press timeout. onTouchEvent records the
 * unshrunk size and margins, builds the overlay and posts a shrink task to a main-thread Handler;
 * later events clear pending tasks and post a restore task, delayed by resizeDelay. animateTo
 * replaces the scale, alpha and elevation animators, whose update callbacks write scale,
 * alphaValue and elevationValue, so each new animation starts where the last one stopped. Only a
 * restore to full size attaches a ShrinkAnimationListener, given flags for a normal release or a
 * long press.
 */
package com.brinetia.common.component.layout.constraintLayout

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinetia.hex.R
import drawable.BitmapSnapshotDrawable
import app.shrink.RoundedOutlineProvider
import app.shrink.ShrinkAnimationListener

/**
 * ShrinkableConstraintLayout
 *
 * This class is a ConstraintLayout that can be shrunk when pressed.
 */
open class ShrinkableConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var removeImageOnCancel = false
    var unshrinkOnCancel = true
    var resizeDelay: Long = 0

    /**
     * When set, the snapshot is taken from this group and the overlay is added to it instead of to
     * the layout itself, and the layout's own children are not hidden.
     */
    var shrinkView: ViewGroup? = null

    var dimOff = false

    var onAnimationEndListener: (() -> Unit)? = null
    var onAnimationStartListener: (() -> Unit)? = null
    var onNoClickListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null

    var neverRemoveImage = false
    /**
     * Set after a successful snapshot; together with neverRemoveImage it stops later presses from
     * taking a new snapshot.
     */
    var imageShown = false

    /**
     * Each listener is called with every event that reaches onTouchEvent while the layout is
     * enabled and clickable, before the press handling and whatever the action.
     */
    val touchListeners = ArrayList<OnTouchListener>()
    /**
     * Every task runs on the main thread, and removeCallbacksAndMessages(null) drops every pending
     * shrink, restore and long-press task at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    var mImageView = ImageView(context)

    // ---------- SHRINKING -----------
    var scale            = 1.0f
    /**
     * Current size fraction written by onScaleUpdate: 1 when unshrunk and 0.97 when fully pressed;
     * ACTION_DOWN captures the original geometry only when it is exactly 1.
     */
    var scaleAnimator    = ValueAnimator.ofFloat(0f, 1f)
    // --------------------------------

    // ---------- DIMMING -----------
    private var alphaValue    = 1.0f
    var alphaAnimator    = ValueAnimator.ofFloat(0f, 1f)
    // --------------------------------

    // ---------- ELEVATION -----------
    private var elevationValue   = 1.0f
    var elevationAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f)
    var originalElevation  = 0f
    // --------------------------------

    var originalWidth = 0
    var originalHeight = 0
    var originalLayoutWidth = 0
    var originalLayoutHeight = 0
    var originalLeftMargin = 0
    var originalRightMargin = 0
    var originalTopMargin = 0
    var originalBottomMargin = 0

    var movedOff = false
    var released = false

    /**
     * Screen position of the layout's top-left corner at ACTION_DOWN, not the touch point;
     * ACTION_MOVE tests the raw touch against the box starting here.
     */
    var downX = 0
    var downY = 0

    var layoutListener: (() -> Unit)? = null

    var cornerRadius: Float = 0f

    init {
        if (attrs != null) {
            readAttributes(attrs)
        }
    }

    private fun readAttributes(attrs: AttributeSet) {
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.CommonShrinkable, 0, 0)) {
            try {
                // The early return still runs the finally block, so the typed array is recycled on
                // every path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // no elevation available (or corner radius..!)
                    return
                }

                // elevation
                val elevation = getBoolean(R.styleable.CommonShrinkable_commonShrinkShadow, false)

                // A non-zero originalElevation is what enables the elevation animation in
                // animateTo.
                if (elevation) {
                    originalElevation = this@ShrinkableConstraintLayout.elevation
                }

                // border radius
                cornerRadius = getDimension(R.styleable.CommonShrinkable_commonCornerRadius, -1f)
                // With the -1 default, the provider is installed only when the attribute is given;
                // a radius of 0 still installs it.
                if (cornerRadius >= 0f) {
                    outlineProvider = RoundedOutlineProvider(this@ShrinkableConstraintLayout)
                }
            } finally {
                recycle()
            }
        }
    }

    final override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // always intercept so children never receive the touches
        return true
    }

    final override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Returning false leaves the event unconsumed, so a disabled or non-clickable layout
        // neither shrinks nor informs its touch listeners.
        if (!isEnabled || !isClickable) {
            return false
        }

        touchListeners.forEach {it.onTouch(this, e)}

        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                val displayRawLocations = IntArray(2)
                getLocationOnScreen(displayRawLocations)

                downX = displayRawLocations[0]
                downY = displayRawLocations[1]

                // Each press starts with both flags clear, so up, cancel, moving off and the
                // long-press reset act at most once per press.
                movedOff = false
                released = false


                // Size and margins are captured only while unshrunk, so later presses, which may
                // start while still shrunk, restore to the unshrunk layout.
                if (scale == 1f) { // not shrunk
                    val lp = layoutParams
                    originalWidth = measuredWidth
                    originalHeight = measuredHeight
                    originalLayoutWidth = lp.width
                    originalLayoutHeight = lp.height

                    if (lp is MarginLayoutParams) {
                        originalLeftMargin = lp.leftMargin
                        originalRightMargin = lp.rightMargin
                        originalTopMargin = lp.topMargin
                        originalBottomMargin = lp.bottomMargin
                    }
                }

                if (removeImageOnCancel) {
                    mImageView.visibility = View.VISIBLE
                }

                // The overlay is attached once and then reused; MATCH_PARENT makes it cover the
                // whole group the snapshot is taken from.
                if (mImageView.parent == null) {
                    (shrinkView ?: this).addView(mImageView)

                    (mImageView.layoutParams as MarginLayoutParams).apply {
                        height = LayoutParams.MATCH_PARENT
                        width = LayoutParams.MATCH_PARENT
                    }.also {
                        mImageView.layoutParams = it
                    }

                    mImageView.run {
                        isClickable = false
                        isFocusable = false
                    }
                }

                // A new snapshot is taken on each press unless an image is already shown and
                // neverRemoveImage is set. If an IllegalStateException is thrown, it is printed
                // and imageShown keeps its old value.
                if (!imageShown || !neverRemoveImage) {
                    try {
                        (shrinkView ?: this).apply {
                            setDrawingCacheEnabled(true)
                        }.let {
                            mImageView.setImageDrawable(BitmapSnapshotDrawable(it.resources, it.drawingCache))
                        }

                        imageShown = true
                    } catch (error: IllegalStateException) {
                        println("${error}")
                    }
                }

                // Without a shrinkView, the real children become invisible, so only the snapshot
                // is seen while the layout is resized.
                if (shrinkView == null) {
                    (0..childCount).map {
                        getChildAt(it)
                    }.filter {
                        it != mImageView
                    }.filter {
                        it?.visibility == View.VISIBLE
                    }.forEach {
                        it.visibility = View.INVISIBLE
                    }
                }

                handler.post(createShrinkTask(0.97f, false))

                // The reset is due resizeDelay + 500 ms after the press, e.g. 500 ms with no
                // delay. Up, cancel and moving off clear all handler callbacks first, so it fires
                // only if the finger stays down and inside for that long.
                if(isLongClickable) {
                    handler.postDelayed({resetAfterLongPress()}, resizeDelay + 500)
                }

            }

            MotionEvent.ACTION_CANCEL -> {
                if (unshrinkOnCancel && !released) {
                    released = true
                    onCancelListener?.invoke()
                    scheduleRestore()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = e.rawX
                val moveY = e.rawY

                // The early return is taken while the touch is inside the box or the press is
                // already over, so only the first exit restores the layout; e.g. downX 100 with
                // width 200 keeps rawX from 100 to 300 inside.
                if (!(moveX < downX || moveX > downX + measuredWidth
                    || moveY < downY || moveY > downY + measuredHeight)
                    || movedOff || released)
                {
                    return false
                }

                movedOff = true
                released = true
                onCancelListener?.invoke()
                scheduleRestore()
            }

            MotionEvent.ACTION_UP -> {
                if (!released) {
                    released = true
                    // Clearing the queue drops a still-pending shrink and the long-press reset
                    // before the restore with listener set is posted.
                    handler.removeCallbacksAndMessages(null)
                    if (resizeDelay == 0L) {
                        handler.post(createShrinkTask(1f, true))
                    } else {
                        handler.postDelayed(createShrinkTask(1f, true), resizeDelay)
                    }
                }
            }
        }

        return true
    }

    /**
     * Shared by cancel and moving off: restores to full size like a release, but passes listener
     * as false to the end listener.
     */
    private fun scheduleRestore() {
        handler.removeCallbacksAndMessages(null)

        if (resizeDelay == 0L) {
            handler.post(createShrinkTask(1f, false))
        } else {
            handler.postDelayed(createShrinkTask(1f, false), resizeDelay)
        }
    }

    private fun createShrinkTask(toSize: Float, listener: Boolean = true, longListener: Boolean = false): Runnable {
        return Runnable { animateTo(this, toSize, true, listener, longListener) }
    }

    /**
     * Marking the press released makes the later ACTION_UP do nothing; the restore carries
     * longListener set.
     */
    private fun resetAfterLongPress() {
        released = true
        handler.removeCallbacksAndMessages(null)

        if (resizeDelay == 0L) {
            handler.post(createShrinkTask(1f, false, true))
        } else {
            handler.postDelayed(createShrinkTask(1f, false, true), resizeDelay)
        }
    }

    private fun animateTo(
        it: ShrinkableConstraintLayout,
        toSize: Float,
        doIt: Boolean,
        listener: Boolean = true,
        longListener: Boolean = false
    ) {
        // Cancelling and then starting from it.scale lets a reversal mid-animation continue from
        // the current size instead of jumping; each animation lasts 100 ms whatever the distance.
        it.scaleAnimator.cancel()

        ValueAnimator.ofFloat(it.scale, toSize).apply {
            duration = 100
            repeatCount = 0

            addUpdateListener { event -> onScaleUpdate(it, event)            }

             if (doIt) {
                 start()
             }

            it.scaleAnimator = this

            // Only restores to full size get the end listener, carrying the click and long-press
            // flags; the 0.97 shrink never does.
            if (toSize == 1f) {
                addListener(ShrinkAnimationListener(it, listener, longListener))
            }
        }

        // ---------- DIMMING ANIMATION ----------
        it.alphaAnimator.cancel()
        // Alpha is animated over the same 0.97 to 1 range as the scale and mapped to opacity in
        // onAlphaUpdate.
        ValueAnimator.ofFloat(
            it.alphaValue,
            toSize
        ).apply {
            duration = 100
            repeatCount = 0

            addUpdateListener { event -> onAlphaUpdate(it, event)            }

            if (doIt) {
                start()
            }

            it.alphaAnimator = this
        }

        // ---------- ELEVATION ANIMATION ----------
        if (it.originalElevation > 0f) {
            // Runs only when a shadow was set, and unlike the other two animations it starts
            // regardless of doIt.
            it.elevationAnimator?.cancel()
            ValueAnimator.ofFloat(
                it.elevationValue,
                toSize
            ).apply {
                duration = 100
                repeatCount = 0

                addUpdateListener { event -> onElevationUpdate(it, event)            }

                start()
                it.elevationAnimator = this
            }
        }
    }

    private fun onAlphaUpdate(layout: ShrinkableConstraintLayout, event: ValueAnimator) {
        val targetAlpha = event.animatedValue as Float

        if (!layout.dimOff) {
            layout.alphaValue = targetAlpha
            // Maps the range 0.94 to 1 linearly onto alpha 0 to 1: at 1 the alpha is 1, and at the
            // pressed 0.97 it is (0.97 - 0.94) / 0.06 = 0.5. With dimOff set, both alpha and
            // alphaValue are left untouched.
            layout.alpha = (targetAlpha + 1.0f - 1.94f) / 0.059999943f
        }
    }

    private fun onElevationUpdate(layout: ShrinkableConstraintLayout, event: ValueAnimator) {
        val targetElevation = event.animatedValue as Float

        layout.apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.elevationValue = targetElevation
            // At v = 1 this leaves 0.01; at v = 0.97 layout gives -originalElevation + 0.01, so the
            // pressed view drops to nearly zero total elevation.
            translationZ = (targetElevation - 1) / 0.029999971f * originalElevation + 0.01f
        }}
    }

    private fun onScaleUpdate(layout: ShrinkableConstraintLayout, event: ValueAnimator) {
        val targetScale = event.animatedValue as Float
        layout.scale = targetScale

        // The size is changed through layout params rather than view scale, so each frame requests
        // a new layout pass, which also reaches layoutListener through onLayout.
        layout.layoutParams.apply {
            val targetWidth = (layout.originalWidth * targetScale).toInt()
            val targetHeight = (layout.originalHeight * targetScale).toInt()

            val widthDiff = layout.originalWidth - targetWidth
            val heightDiff = layout.originalHeight - targetHeight

            // At full size the declared width and height return, e.g. wrap_content.
            width = if (targetScale == 1f) layout.originalLayoutWidth else targetWidth
            height = if (targetScale == 1f) layout.originalLayoutHeight else targetHeight

            if (this is MarginLayoutParams) {
                // Margins grow by half the size lost, so the outer box keeps its place. For
                // example, width 100 with margins of 10 at 0.97 gives width 97, left 10 + 3 / 2 =
                // 11 and right 120 - 97 - 11 = 12, with the odd pixel going to the right.
                leftMargin = layout.originalLeftMargin + widthDiff / 2
                rightMargin = (layout.originalLeftMargin + layout.originalWidth +
                        layout.originalRightMargin) - targetWidth - leftMargin
                topMargin = layout.originalTopMargin + heightDiff / 2
                bottomMargin = (layout.originalTopMargin + layout.originalHeight +
                        layout.originalBottomMargin) - targetHeight - topMargin
            }
        }.also { params ->
            layout.layoutParams = params
        }
    }

    /**
     * Being final, this cannot be overridden to skip layoutListener, which runs after every layout
     * pass, including those caused by each scale frame.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        layoutListener?.invoke()
    }

    fun setShadow(@DimenRes depth: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        // depth is a dimension resource id, with 0 meaning no shadow; a positive resolved value
        // enables the elevation animation on the next press, and 0 turns it off.
        originalElevation = if (depth == 0) {
            0f
        } else {
            resources.getDimension(depth)
        }

        setElevation(if (depth == 0) {
            0f
        } else {
            resources.getDimension(depth)
        })
    }
}
