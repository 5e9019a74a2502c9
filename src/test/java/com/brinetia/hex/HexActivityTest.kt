/*
 * Drives HexActivity through Robolectric's activity controller against the test backend and
 * asserts on the tracked event names. The tests cover hiding when a given package is installed or
 * the user is not eligible, the launch callback's result, a failed login, play-time tracking on
 * pause and touch, and a user id kept across logins. Each test starts the backend it needs, and
 * tearDown destroys the activity and stops any backend still set.
 */
package com.brinetia.hex

import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import app.session.SessionManager
import backend.HexBackend
import com.brinetia.hex.TestSupport.context
import com.brinetia.hex.TestSupport.eventNames
import com.brinetia.hex.TestSupport.waitUntil
import com.brinetia.hex.view.activity.HexActivity
import error.ErrorMapper
import error.RemoteApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** HexActivity's flow from the start to a shown or hidden Hex. */
@RunWith(RobolectricTestRunner::class)
class HexActivityTest {
    /**
     * Nullable so a test can stop the backend early and clear it, which leaves tearDown nothing to
     * stop twice.
     */
    private var backend: HexBackend? = null
    private val activities = Robolectric.buildActivity(HexActivity::class.java)

    @Before
    fun setUp() = TestSupport.reset()

    @After
    fun tearDown() {
        // A destroyed activity leaves no composition running into the next test.
        activities.pause().stop().destroy()
        backend?.stop()
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the flow begins at once.
     */
    private fun launch(): HexActivity = activities.setup().get()

    @Test
    fun installedBrinetiaAppHidesTheHex() {
        backend = TestSupport.backend()
        // With this package present, the three events below are the whole list, in this order.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.brinetia.brinetia" })
        launch()

        waitUntil { "HIDE_HEX" in eventNames() }
        assertEquals(listOf("BRINETIA_ALREADY_INSTALLED", "TIME_TRACKING_STOP", "HIDE_HEX"), eventNames())
    }

    @Test
    fun launchReportsWhetherTheHexShows() {
        backend = TestSupport.backend()
        val activity = launch()
        val results = mutableListOf<Boolean>()
        val callback = object : Hex.OnCompletionCallback {
            override fun onCompletion(isSuccess: Boolean) {
                results.add(isSuccess)
            }
        }

        // The first launch sees an eligible user and reports true; once the package is installed,
        // the same call reports false.
        activity.launch(callback)
        waitUntil { results.size == 1 }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.brinetia.brinetia" })
        activity.launch(callback)
        waitUntil { results.size == 2 }

        assertEquals(listOf(true, false), results)
    }

    @Test
    fun userThatIsNotEligibleIsHidden() {
        // No known host apps makes the eligibility check fail, and the first event records that
        // failure with its domain.
        backend = TestSupport.backend(knownHostApps = emptySet())
        launch()

        waitUntil { "HIDE_HEX" in eventNames() }
        assertTrue(TestSupport.events.first().contains("\"name\":\"USER_NOT_ELIGIBLE\""))
        assertTrue(TestSupport.events.first().contains("\"domain\":\"eligibility\""))
        assertFalse("SHOW_HEX" in eventNames())
    }

    @Test
    fun failedLoginTracksLoginFailAndHides() {
        backend = TestSupport.backend()
        val activity = launch()
        waitUntil { "SHOW_HEX" in eventNames() }
        // With the backend gone, the direct updateContent call below cannot log in.
        backend?.stop()
        backend = null

        // runBlocking waits for the suspending update, so the assertions see all of its events.
        runBlocking { activity.updateContent(null) }

        assertTrue(eventNames().containsAll(listOf("LOGIN_FAIL", "HIDE_HEX")))
    }

    @Test
    fun pauseStopsTrackingAndAPressRestartsIt() {
        backend = TestSupport.backend()
        val activity = launch()
        waitUntil { "SHOW_HEX" in eventNames() }

        activities.pause()
        assertTrue("TIME_TRACKING_STOP" in eventNames())
        // Pausing cancels the timer job, and a touch down starts a new one.
        assertFalse(activity.viewModel.timerJob!!.isActive)

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(activity.viewModel.timerJob!!.isActive)

        // A press after more than a minute without one, while tracking runs.
        activity.viewModel.instance = SystemClock.elapsedRealtime() - 61_000
        // instance is set 61 seconds back, past the one-minute gap, so this press reports resumed
        // time.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals("ADD_TIME_RESUMED", eventNames().last())
    }

    @Test
    fun userIdIsCreatedOnceAndKept() {
        backend = TestSupport.backend()
        ErrorMapper.setApi(RemoteApi.create(context))

        val first = runBlocking { SessionManager.login(context) }
        val firstId = SessionManager.cachedUserId
        // A new process: only the stored id is left.
        SessionManager.cachedUserId = null
        val second = runBlocking { SessionManager.login(context) }

        assertNotNull(first)
        // The second login finds the stored id, restores the cached one and returns the same
        // result as the first.
        assertEquals(firstId, SessionManager.cachedUserId)
        assertEquals(first, second)
    }
}
