package com.brinetia.hex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brinetia.hex.view.activity.HexActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: the host's part. Runs the backend stand-in on the base URL's port, starts HexActivity
 * under Robolectric and prints what the screen shows and the events a subscriber receives, before
 * and after a few play-time ticks. Not part of the test run: `mvn test -Dtest=HexStart`.
 */
@RunWith(RobolectricTestRunner::class)
class HexStart {
    private val backend = run { TestSupport.reset(); TestSupport.backend() }

    @get:Rule
    val rule = createAndroidComposeRule<HexActivity>()

    private fun printScreen(title: String) {
        rule.waitForIdle()
        val texts = rule.onAllNodes(SemanticsMatcher("has text") { it.config.getOrNull(SemanticsProperties.Text) != null })
            .fetchSemanticsNodes()
            .filter { it.boundsInRoot.height > 0 && it.boundsInRoot.top < rule.activity.window.decorView.height }
            .flatMap { it.config[SemanticsProperties.Text].map { text -> text.text } }
        println("== $title\n" + texts.joinToString("\n") { "  $it" })
        println("== events\n" + synchronized(TestSupport.events) { TestSupport.events.joinToString("\n") { "  $it" } })
        synchronized(TestSupport.events) { TestSupport.events.clear() }
    }

    @Test
    fun run() {
        try {
            TestSupport.waitUntil { "SHOW_HEX" in TestSupport.eventNames() }
            printScreen("screen at start")
            // The player accepts the terms, as a user would; the sticker with the units follows.
            // The sheet holds itself open for its first half second of wall-clock time.
            Thread.sleep(600)
            rule.onNodeWithText("Continue").performClick()
            printScreen("screen after the terms are accepted")
            // A tick sends its time and waits for the answer before the next one starts. The
            // screen's own clock runs along.
            for (tick in 1..3) {
                rule.mainClock.advanceTimeBy(57_000)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57))
                TestSupport.waitUntil { TestSupport.eventNames().count { it == "IDENTIFY" } >= tick }
            }
            printScreen("screen after three play-time ticks")
        } finally {
            backend.stop()
        }
    }
}
