package com.brinetia.hex

import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import app.session.SessionManager
import com.brinetia.hex.TestSupport.context
import com.brinetia.hex.TestSupport.eventNames
import com.brinetia.hex.TestSupport.waitUntil
import com.brinetia.hex.view.activity.HexActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HexActivityTest {
    private var backend: backend.HexBackend? = null

    @Before
    fun setUp() = TestSupport.reset()

    @After
    fun tearDown() {
        backend?.stop()
    }

    @Test
    fun eligibleUserSeesTheHexOverThePlayer() {
        backend = TestSupport.backend()
        val activity = Robolectric.buildActivity(HexActivity::class.java).setup().get()

        val player = activity.findViewById<FrameLayout>(R.id.hex_unity_player)!!
        assertEquals(1, player.childCount)
        val parent = activity.findViewById<ViewGroup>(R.id.hex_activity)!!.parent as ViewGroup
        assertTrue(parent.getChildAt(parent.childCount - 1) is ComposeView)

        waitUntil { "SHOW_HEX" in eventNames() }
        assertTrue(eventNames().containsAll(listOf("LOGIN", "SHOW_HEX")))
    }
}
