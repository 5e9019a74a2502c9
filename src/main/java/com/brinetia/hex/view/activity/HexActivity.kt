package com.brinetia.hex.view.activity

import app.analytics.AnalyticsEvent
import app.analytics.ErrorEvent
import app.analytics.EventTracker
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import base.BaseUnityActivity
import com.brinetia.hex.Hex
import com.brinetia.hex.R
import com.brinetia.hex.model.models.User
import eligibility.EligibilityChecker
import error.ErrorMapper
import error.RemoteApi
import font.GlobalFontFamily
import app.font.RoundedFontFamily
import kotlinx.coroutines.launch
import result.ApiError
import result.ApiSuccess
import app.session.SessionManager
import style.FontConfig
import theming.ThemeProvider
import app.tracking.TimeTrackingViewModel
import typography.Fonts

class HexActivity : BaseUnityActivity() {

    companion object {
        private fun initializeFonts(context: Context) {
            Fonts.setFonts(
                standard = ResourcesCompat.getFont(context, R.font.mplus_rounded_medium)!!,
                bold = ResourcesCompat.getFont(context, R.font.mplus_rounded_bold)!!,
                extraBold = ResourcesCompat.getFont(context, R.font.mplus_rounded_extrabold)!!
            )
            ThemeProvider.theme = FontConfig(GlobalFontFamily(), RoundedFontFamily())
        }
    }

    val viewModel: TimeTrackingViewModel by viewModels()
    private var hexVisible: Boolean = false

    val composeView by lazy {
        ComposeView(this)
    }

    /**
     * Called when the activity is first created.
     * Initializes the UI, sets up fonts, and subscribes to user updates.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in [onSaveInstanceState]. Otherwise, it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hex_activity)

        val mUnityPlayerContainer = findViewById<FrameLayout>(R.id.hex_unity_player)
        mUnityPlayerContainer?.addView(unityPlayer.view)

        initializeFonts(this)
        ErrorMapper.setApi(RemoteApi.create(this))

        lifecycleScope.launch {
            this@HexActivity.launch()
        }

        viewModel.user.observe(this) { user ->
            if (user != null) {
                lifecycleScope.launch {
                    updateContent(user)
                }
            }
        }

    }

    /**
     * Called when the activity will start interacting with the user.
     * Resumes the Hex view if it was previously visible.
     */
    override fun onResume() {
        super.onResume()
        if (hexVisible) {
            lifecycleScope.launch {
                updateContent(null)
            }
        }
    }

    /**
     * Called when the system is about to start resuming another activity.
     * Stops any ongoing time tracking.
     */
    override fun onPause() {
        super.onPause()
        // Paused time is not counted.
        viewModel.stopTracking(this)
    }

    /**
     * Called when the activity's content view changes.
     * Moves the Compose view to the end of the parent container of the activity layout.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        // Adding the Compose view last to the parent of the layout root draws it above the Unity
        // player.
        val parent = findViewById<ConstraintLayout>(R.id.hex_activity)?.parent as? ViewGroup

        parent?.let {
            // Removing first lets a repeat call re-add the view to the same parent without failing
            // because it already has one.
            it.removeView(composeView)
            it.addView(composeView)
        }
    }

    /**
     * Intercepts touch events to monitor user activity.
     * Logs a resumed-time event after a long pause while tracking runs, and restarts
     * tracking when the Hex is visible and tracking is not active.
     *
     * @param ev The motion event being dispatched to the activity.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only a new press counts as activity, so one gesture resets the timer once rather than on
        // every move event.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val timerJob = viewModel.timerJob
            // Checked before the mark (instance) is reset below, so the gap is the time since the
            // previous press; resetting first would always make it near zero.
            if (SystemClock.elapsedRealtime() - viewModel.instance > viewModel.timeout
                && timerJob != null && timerJob.isActive
            ) {
                EventTracker(this).track(AnalyticsEvent("ADD_TIME_RESUMED"))
            }
            viewModel.instance = SystemClock.elapsedRealtime()
            // Tracking stopped by onPause or hideHex restarts on the first press after returning,
            // but only while the Hex is visible.
            if (hexVisible && viewModel.timerJob?.isActive != true) {
                viewModel.startTracking(this)
            }
        }
        // Every event still goes to super, so the Unity player and Compose content keep receiving
        // touches.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Checks whether the Hex may be shown and shows it when the user is eligible.
     *
     * @return true if the Hex is shown, false if it was hidden.
     */
    private suspend fun launch(): Boolean {
        // An installed Brinetia app always hides the Hex before eligibility is checked.
        if (SessionManager.hasBrinetiaInstalled(this)) {
            EventTracker(this).track(AnalyticsEvent("BRINETIA_ALREADY_INSTALLED"))
            hideHex()
            return false
        }
        return when (val result = EligibilityChecker.checkEligibility(this)) {
            is ApiError -> false.also {
                EventTracker(this).track(ErrorEvent("USER_NOT_ELIGIBLE", result))
                hideHex()
            }
            is ApiSuccess -> true.also {
                viewModel.startTracking(this)
                updateContent(null)
            }
        }
    }

    /**
     * Shows the Hex content for the given user, or for the logged-in user when none is given.
     * Hides the Hex if no user is available.
     *
     * @param user The [User] to show, or null to load the current user.
     */
    suspend fun updateContent(user: User?) {
        // Set before the login await, so onResume can retry when the login later returns null and
        // hideHex clears the flag.
        hexVisible = true
        val currentUser = user ?: SessionManager.login(this@HexActivity)
        if (currentUser == null) {
            hideHex()
            return
        }
        // A null argument means a fresh show from launch or onResume, so SHOW_HEX is logged;
        // observer updates pass a user and log nothing.
        if (user == null) {
            EventTracker(this).track(AnalyticsEvent("SHOW_HEX"))
        }
        composeView.setContent {
            HexScreen(currentUser, this@HexActivity)
        }
    }

    /**
     * Hides the Hex view and unsubscribes from events.
     * Replaces the current Compose content with the hidden-state content.
     */
    fun hideHex() {
        hexVisible = false
        viewModel.stopTracking(this)
        EventTracker(this).track(AnalyticsEvent("HIDE_HEX"))
        Hex.unsubscribeFromEvents()
        composeView.setContent { }
    }

    /**
     * Entry point for the launch process from activity.
     * Runs the launch flow and reports its result.
     *
     * @param callback The callback to notify of the completion of the launch action.
     */
    fun launch(callback: Hex.OnCompletionCallback) {
        lifecycleScope.launch {
            // Receives true only when eligibility succeeded and the Hex was shown.
            callback.onCompletion(this@HexActivity.launch())
        }
    }
}
