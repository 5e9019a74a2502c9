/*
 * Launches HexActivity against the test backend and checks what an eligible user gets. The Unity
 * player frame holds one child and a Compose view above it shows the terms sheet's Continue
 * button. The test also checks the events that led there.
 */
package com.brinetia.hex

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.brinetia.hex.TestSupport.eventNames
import com.brinetia.hex.view.activity.HexActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An eligible user: the Hex screen over the Unity player. */
@RunWith(RobolectricTestRunner::class)
class HexActivityScreenTest {
    /**
     * Built at construction, before the rule starts the activity, so the shared state is reset and
     * the backend is up when HexActivity first calls it.
     */
    private val backend = run { TestSupport.reset(); TestSupport.backend() }

    @get:Rule
    val rule = createAndroidComposeRule<HexActivity>()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun eligibleUserSeesTheTermsOverThePlayer() {
        TestSupport.waitUntil { "SHOW_HEX" in eventNames() }

        val activity = rule.activity
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.hex_unity_player)!!.childCount)
        val parent = activity.findViewById<ViewGroup>(R.id.hex_activity)!!.parent as ViewGroup
        // The ComposeView is the last child of the activity layout's parent, so it draws over the
        // player.
        assertTrue(parent.getChildAt(parent.childCount - 1) is ComposeView)
        rule.onNodeWithText("Continue").assertIsDisplayed()
        assertTrue(eventNames().containsAll(listOf("LOGIN", "SHOW_HEX", "LAUNCH_BOTTOM_SHEET_SHOW")))
        // No advertising id can be had here: its failure is tracked before the login.
        assertTrue(eventNames().indexOf("NO_DID") in 0 until eventNames().indexOf("LOGIN"))
    }
}
