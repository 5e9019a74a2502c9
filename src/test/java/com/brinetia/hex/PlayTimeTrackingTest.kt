/*
 * Runs TimeTrackingViewModel's tracking loop on Robolectric's main looper, 57 s per tick, and
 * checks the outcome in three places: users posted through the view model's user LiveData, the Hex
 * events TestSupport records, and SessionHolder's pending tracker. setUp keeps an order: shared
 * state is reset, the local backend is started, and only then does login run against it, so the
 * backend already holds the user when time is added. tearDown stops the loop before it stops the
 * server.
 */
package com.brinetia.hex

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import app.session.SessionHolder
import app.session.SessionManager
import app.tracking.TimeTrackingViewModel
import backend.HexBackend
import com.brinetia.hex.TestSupport.context
import com.brinetia.hex.TestSupport.eventNames
import com.brinetia.hex.TestSupport.waitUntil
import com.brinetia.hex.model.models.User
import error.ErrorMapper
import error.RemoteApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playtime.PlaySession
import playtime.PlayTimeTracker
import java.time.Duration
import java.util.Calendar

/** Play-time ticks on Robolectric's clock, against the backend stand-in (1 unit per 10 s). */
@RunWith(RobolectricTestRunner::class)
class PlayTimeTrackingTest {
    private lateinit var backend: HexBackend
    private val viewModel = TimeTrackingViewModel()
    private val users = mutableListOf<User>()
    private val connectivity get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun setUp() {
        TestSupport.reset()
        backend = TestSupport.backend()
        ErrorMapper.setApi(RemoteApi.create(context))
        runBlocking { SessionManager.login(context) }
        // Null posts are skipped, so users holds only real updates; tests expect exactly one.
        viewModel.user.observeForever { it?.let(users::add) }
    }

    @After
    fun tearDown() {
        viewModel.stopTracking(context)
        backend.stop()
    }

    /**
     * Advances virtual time by 57 s, so at 10 s per unit one online tick earns 5 units, with 7 s
     * left unpaid.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57))

    @Test
    fun onlineTickAddsUnitsForThePlayedTime() {
        viewModel.startTracking(context)
        tick()

        waitUntil { users.isNotEmpty() }
        assertEquals(5, users.single().units)
    }

    @Test
    fun offlineTicksAreKeptAndSentWithTheNextOnlineTick() {
        val online = connectivity.activeNetworkInfo
        // A null active network makes the next ticks count as offline; the original info is kept
        // in online so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        viewModel.startTracking(context)
        tick()
        tick()

        // Two offline ticks of 57_000 ms add up to 114_000 ms in the pending tracker.
        assertEquals(114_000L, SessionHolder.pendingTracker!!.totalTime)
        assertEquals(listOf("ADD_TIME_SAVED", "ADD_TIME_SAVED"), eventNames().filter { it.startsWith("ADD_TIME") })
        assertTrue(TestSupport.events.last().contains("\"timeSaved\":114000"))

        shadowOf(connectivity).setActiveNetworkInfo(online)
        tick()
        waitUntil { users.isNotEmpty() }
        // The online tick sends the kept 114_000 ms plus its own 57_000 ms, 171_000 ms, which the
        // backend turns into 17 units. The pending tracker is then cleared.
        assertEquals(17, users.single().units)
        assertNull(SessionHolder.pendingTracker)
    }

    @Test
    fun tickLongAfterTheLastMarkIsDropped() {
        viewModel.startTracking(context)
        // The mark is 4 s older than the loop's start, so the tick comes 61 s after it.
        viewModel.instance = SystemClock.elapsedRealtime() - 4_000
        tick()

        // A 61 s gap is refused, while the 57 s gap in the other tests is accepted, so this tick
        // is dropped with a paused event and nothing is sent.
        assertEquals(listOf("ADD_TIME_PAUSED"), eventNames().filter { it.startsWith("ADD_TIME") })
        assertTrue(users.isEmpty())
    }

    @Test
    fun failedSendIsTracked() {
        backend.stop()
        viewModel.startTracking(context)
        tick()

        waitUntil { "ADD_TIME_FAIL" in eventNames() }
        assertTrue(users.isEmpty())
    }

    @Test
    fun trackerStartsOverOnANewDay() {
        // A session whose end is millis after its start, so it counts as millis of play.
        fun session(millis: Long) = PlaySession("p").apply { endTime = startTime + millis }
        val tracker = PlayTimeTracker("p").add(session(5_000)).add(session(2_000))
        assertEquals(7_000L, tracker.totalTime)

        // Moving the tracker's date back one day makes the next add start a new day, so the total
        // is 3_000 ms, not 10_000.
        tracker.calendar.add(Calendar.DAY_OF_YEAR, -1)
        tracker.add(session(3_000))
        assertEquals(3_000L, tracker.totalTime)
    }
}
