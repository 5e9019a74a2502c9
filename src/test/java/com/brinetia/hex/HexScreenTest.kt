/*
 * Composes TermsContent under AppTheme with a plain compose rule. It checks the terms sheet,
 * tutorial, sticker, milestone sheet and install link through displayed texts and tracked event
 * names. It also tests the helpers that turn annotated strings into styled AnnotatedStrings. State
 * that must outlive a composition goes through PreferenceStore and FeatureCache, and a key on a
 * generation counter rebuilds TermsContent to act as a new screen. The main clock is advanced
 * wherever timed hides are checked.
 */
package com.brinetia.hex

import android.content.Intent
import android.net.Uri
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.prefs.PreferenceStore
import app.milestone.milestoneSteps
import app.tracking.InstallLinkViewModel
import app.ui.palette.ColorTokens
import app.ui.text.formatAnnotatedText
import app.ui.theme.AppTheme
import app.webview.MarketLinkWebViewClient
import com.brinetia.common.model.models.feature.Features
import com.brinetia.hex.TestSupport.context
import com.brinetia.hex.TestSupport.eventNames
import com.brinetia.hex.model.models.User
import featurecache.FeatureCache
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import terms.TermsContent

/** The Hex screen: terms sheet, sticker, milestone sheet, install link and annotated text. */
@RunWith(RobolectricTestRunner::class)
class HexScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Units, milestone and link vary per test; the default link is no web address, so an install
     * press only gets tracked.
     */
    private fun user(units: Int = 0, milestone: Int = 0, link: String = "not a link") =
        User("u1", units, 200, 0, milestone, link, "EN")

    /**
     * With both flags set, TermsContent opens straight to the sticker without the terms sheet.
     */
    private fun acceptedTerms() = runBlocking {
        PreferenceStore.writeValue(context, booleanPreferencesKey("showed_terms"), true)
        PreferenceStore.writeValue(context, booleanPreferencesKey("accepted_terms"), true)
    }

    /** A sheet re-opens when hidden within half a second of wall-clock time after it showed. */
    private fun letTheSheetSettle() = Thread.sleep(600)

    @Test
    fun termsShowOnceAndAcceptingRevealsTheSticker() {
        val generation = mutableStateOf(0)
        // Changing generation swaps the key, so TermsContent is composed anew and must read its
        // state from storage.
        rule.setContent { AppTheme { key(generation.value) { TermsContent(user()) {} } } }

        rule.onNodeWithText("Continue").assertIsDisplayed()
        rule.onNodeWithText("Play to earn units!").assertDoesNotExist()
        letTheSheetSettle()
        rule.onNodeWithText("Continue").performClick()
        rule.waitForIdle()

        // The test polls the store until the accepted flag is written before it checks for the
        // sticker.
        rule.waitUntil(5_000) { PreferenceStore.isTermsAccepted(context) }
        rule.onNodeWithText("Play to earn units!").assertIsDisplayed()
        assertEquals("LAUNCH_BOTTOM_SHEET_ACCEPT", eventNames().last { it.startsWith("LAUNCH") })
        // A new screen reads the stored flags and shows no terms.
        TestSupport.events.clear()
        generation.value++
        rule.onNodeWithText("Continue").assertIsNotDisplayed()
        // No LAUNCH event at all shows that the new composition never offered the sheet.
        assertTrue(eventNames().none { it.startsWith("LAUNCH") })
    }

    @Test
    fun tutorialShowsForTenSecondsAndNotOnANewScreen() {
        acceptedTerms()
        val generation = mutableStateOf(0)
        rule.setContent { AppTheme { key(generation.value) { TermsContent(user()) {} } } }
        rule.waitUntil(5_000) { "SHOW_TUTORIAL" in eventNames() }
        rule.onNodeWithText("Play to earn units!").assertIsDisplayed()

        // Ten seconds on the compose clock end the tutorial, and the wait lets the hiding finish.
        rule.mainClock.advanceTimeBy(10_000)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Play to earn units!").fetchSemanticsNodes().isEmpty() }
        assertTrue("HIDE_TUTORIAL" in eventNames())

        TestSupport.events.clear()
        generation.value++
        rule.waitForIdle()
        // The stored flag reaches the new screen from the store's own thread.
        Thread.sleep(300)
        rule.onNodeWithText("Play to earn units!").assertDoesNotExist()
        assertTrue("SHOW_TUTORIAL" !in eventNames())
    }

    @Test
    fun tapOnTheStickerOpensTheMilestoneSheet() {
        acceptedTerms()
        var back: OnBackPressedDispatcher? = null
        rule.setContent {
            back = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            AppTheme { TermsContent(user(units = 10, milestone = 2)) {} }
        }
        rule.onNodeWithText("Later").assertIsNotDisplayed()

        // Index 0 is the sticker's units; the hidden milestone sheet also holds a 10.
        rule.onAllNodesWithText("10")[0].performClick()

        rule.onNodeWithText("Later").assertIsDisplayed()
        // The event name ends with the user's milestone, 2.
        assertTrue("MILESTONE_BOTTOM_SHEET_SHOW_2" in eventNames())
        // Back hides the sheet and leaves the screen.
        letTheSheetSettle()
        // The back dispatcher captured from the composition runs on the UI thread, as a real back
        // press would.
        rule.runOnUiThread { back!!.onBackPressed() }
        rule.onNodeWithText("Later").assertIsNotDisplayed()
        rule.onAllNodesWithText("10")[0].assertIsDisplayed()
    }

    @Test
    fun featuresPickTheMinimalSheetsAndMoney() {
        // Turns on minimal onboarding, the minimal sticker, money and the minimal milestone sheet
        // at once.
        FeatureCache.features = Features(
            JSONObject(
                """{"minimal_onboarding":{"is_enabled":true},"minimal_sticker":{"is_enabled":true},"money":{"is_enabled":true},
                   "milestone_bottomsheet":{"is_enabled":true,"params":{"is_minimal":true}}}"""
            )
        )
        rule.setContent { AppTheme { TermsContent(user(units = 28)) {} } }
        // Under minimal onboarding the sheet shows 18+ rather than the full title.
        rule.onAllNodesWithText("18+")[0].assertIsDisplayed()
        rule.onNodeWithText("Earn rewards while you play").assertDoesNotExist()
        letTheSheetSettle()
        rule.onNodeWithText("Continue").performClick()

        // With money on, 28 units read as $0.28, and the tap opens the minimal sheet with a plain
        // Install label.
        rule.onAllNodesWithText("\$0.28")[0].assertIsDisplayed().performClick()
        rule.onNodeWithText("Install").assertIsDisplayed()
        rule.onNodeWithText("Install Brinetia").assertDoesNotExist()
    }

    @Test
    fun stickerShowsTheUnitsAndTheGainAfterAnIncrease() {
        acceptedTerms()
        val current = mutableStateOf(user(units = 10))
        rule.setContent { AppTheme { TermsContent(current.value) {} } }
        // The first node is the sticker's; the milestone sheet, hidden, holds the units too.
        rule.onAllNodesWithText("10")[0].assertIsDisplayed()

        // With a manual clock, the gain notification can be seen before its timed hide.
        rule.mainClock.autoAdvance = false
        current.value = user(units = 15)
        // Applies the state change made outside composition, so recomposition sees 15.
        Snapshot.sendApplyNotifications()
        rule.mainClock.advanceTimeBy(1_000)

        rule.onAllNodesWithText("15")[0].assertIsDisplayed()
        rule.onNodeWithText("+").assertIsDisplayed()
        // The gain of 15 - 10 = 5 shows as a separate + node and a 5 node.
        rule.onNodeWithText("5").assertIsDisplayed()
        assertTrue("SHOW_NOTIFICATION" in eventNames())
        rule.mainClock.advanceTimeBy(5_000)
        // Five more seconds hide the notification.
        assertTrue("HIDE_NOTIFICATION" in eventNames())
    }

    @Test
    fun newMilestoneOpensTheSheetAndLaterClosesIt() {
        acceptedTerms()
        val current = mutableStateOf(user(milestone = 0))
        rule.setContent { AppTheme { TermsContent(current.value) {} } }
        rule.onNodeWithText("Later").assertIsNotDisplayed()

        // Going from milestone 0 to 1 opens the sheet by itself, with no tap.
        current.value = user(units = 200, milestone = 1)
        rule.onNodeWithText("Later").assertIsDisplayed()
        assertTrue("MILESTONE_BOTTOM_SHEET_SHOW_1" in eventNames())

        // The user's link is no web address: the click is tracked and nothing loads.
        rule.onNodeWithText("Install Brinetia").performClick()
        rule.waitForIdle()
        // Only events starting with IN are compared, which isolates the install flow.
        assertEquals(listOf("INSTALL_BRINETIA_CLICK", "INVALID_INSTALL_LINK"), eventNames().filter { it.startsWith("IN") })
        // A later link reaches the button that was pressed before: it loads and times out.
        TestSupport.events.clear()
        current.value = user(units = 200, milestone = 1, link = "https://example.com/install")
        rule.onNodeWithText("Install Brinetia").performClick()
        // Five seconds without a finished load produce the timeout event.
        rule.mainClock.advanceTimeBy(5_000)
        assertEquals(listOf("INSTALL_BRINETIA_CLICK", "INSTALL_LINK_TIMEOUT"), eventNames().filter { it.startsWith("IN") })

        letTheSheetSettle()
        rule.onNodeWithText("Later").performClick()
        rule.onNodeWithText("Later").assertIsNotDisplayed()
        assertTrue("LATER_MILESTONE_CLICK" in eventNames())
    }

    @Test
    fun milestoneStepsPlaceNestedAndLaterTags() {
        // A tag with a space before its '>', a tag inside another and a tag after them.
        val step = "Gone <annotation color=\"alert\" >now</annotation> " +
            "<annotation color=\"accent\"><annotation color=\"error\">o</annotation>n</annotation> " +
            "<annotation color=\"alert\">on</annotation>"
        // redeem_steps holds its values array as a JSON string, not an object, nested inside the
        // params.
        val params = JSONObject().put("redeem_steps", JSONObject().put("values", JSONArray().put(step)).toString())
        FeatureCache.features = Features(JSONObject().put("milestone_bottomsheet", JSONObject().put("params", params)))
        var steps: List<AnnotatedString> = emptyList()
        var colours = emptyList<Color>()
        rule.setContent {
            AppTheme {
                // milestoneSteps reads theme colours, so the steps and the expected colours are
                // taken inside the same AppTheme.
                steps = milestoneSteps(context)
                colours = listOf(MaterialTheme.colors.primary, MaterialTheme.colors.error, ColorTokens.alertColor)
            }
        }
        rule.waitForIdle()

        assertEquals("Gone now on on", steps.single().text)
        // Offsets in "Gone now on on": "now" spans 5..8, and the outer accent span 9..11 wraps the
        // error span 9..10. The last "on" spans 12..14 in the alert colour. Comparing as a set
        // ignores span order.
        assertEquals(
            setOf(Triple(colours[2], 5, 8), Triple(colours[0], 9, 11), Triple(colours[1], 9, 10), Triple(colours[2], 12, 14)),
            steps.single().spanStyles.map { Triple(it.item.color, it.start, it.end) }.toSet()
        )
    }

    @Test
    fun installLinkTimesOutAndOnlyTheBrinetiaStoreLinkOpens() = runTest {
        val viewModel = InstallLinkViewModel()
        viewModel.openInstallLink(context, "https://example.com/install")
        assertEquals(listOf("INSTALL_BRINETIA_CLICK", "INSTALL_LINK_TIMEOUT"), eventNames())
        // enabled is true again after the timeout, so the button can be pressed once more.
        assertTrue(viewModel.enabled.value)

        val client = MarketLinkWebViewClient(context) {}
        // Only the market link for that package is handled, and it starts an ACTION_VIEW with the
        // same id.
        assertTrue(client.handleMarketLink(Uri.parse("market://details?id=com.brinetia.brinetia")))
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.brinetia.brinetia", store.data!!.getQueryParameter("id"))

        assertFalse(client.handleMarketLink(Uri.parse("market://details?id=com.other.game")))
        // The earlier start was consumed above, so null means the rejected link started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals("INVALID_INSTALL_GAME", eventNames().last())
    }

    @Test
    fun annotatedTextTakesItsArgumentAndColour() {
        val text = SpannableStringBuilder("Win %d units")
        // The arg annotation with value 0 marks %d at 4..6 for the first argument, and the colour
        // span covers "Win" at 0..3.
        text.setSpan(Annotation("arg", "0"), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(Annotation("color", "accent"), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var formatted: AnnotatedString? = null
        var accent: Color? = null
        rule.setContent {
            AppTheme {
                formatted = formatAnnotatedText(text, 12)
                accent = MaterialTheme.colors.primary
            }
        }
        rule.waitForIdle()

        assertEquals("Win 12 units", formatted!!.text)
        val colour = formatted!!.spanStyles.single()
        assertEquals(accent, colour.item.color)
        // The span ends before the replaced argument, so its offsets stay 0..3 while 12 takes the
        // place of %d.
        assertEquals(0 to 3, colour.start to colour.end)
    }
}
