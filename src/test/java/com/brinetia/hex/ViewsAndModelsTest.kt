/*
 * Robolectric tests of shared components, each checked against an observable outcome. These are
 * the typeface and auto-size a BrinetiaTextView takes from XML attributes, and the press animation
 * and click replay of ShrinkableConstraintLayout. They also cover the fling damping of
 * SlowRecyclerView, the alarm and notification-click receivers, and the parameter fallbacks of
 * Features. The last group is the parsing of BadgeBundle, HexUser and JsonHelper. Each test starts
 * from TestSupport.reset, and each test instance builds its own activity, which gives the views a
 * themed context and a window.
 */
package com.brinetia.hex

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.session.SessionHolder
import com.brinetia.common.component.layout.constraintLayout.ShrinkableConstraintLayout
import com.brinetia.common.component.scroll.recyclerView.SlowRecyclerView
import com.brinetia.common.component.text.textView.BrinetiaTextView
import com.brinetia.common.model.models.badge.BadgeBundle
import com.brinetia.common.model.models.feature.Features
import com.brinetia.common.model.models.user.HexUser
import com.brinetia.common.scheduler.receiver.notification.AlarmReceiver
import com.brinetia.common.scheduler.receiver.notification.NotificationClickReceiver
import com.brinetia.hex.TestSupport.context
import com.google.gson.Gson
import featurecache.FeatureCache
import json.JsonHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playtime.PlayTimeTracker
import typography.Fonts
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.Duration
import java.util.Calendar

/** The views, receivers, models and helpers that other programs and the system use. */
@RunWith(RobolectricTestRunner::class)
class ViewsAndModelsTest {
    /**
     * setup() takes the activity through create, start and resume, so setContentView works on it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun textViewTakesTheWeightsTypefaceAndShrinksToAutoSizeTo() {
        // Three distinct Typeface objects, so assertSame can tell which one the view picked for
        // each weight.
        val regular = Typeface.create("regular", Typeface.NORMAL)
        val heavy = Typeface.create("heavy", Typeface.BOLD)
        Fonts.setFonts(regular, Typeface.create("bold", Typeface.BOLD), heavy)
        // A text size of 30px together with autoSizeTo of 10px should give uniform auto-sizing
        // that shrinks down to 10 px.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.textWeight, "heavy")
            .addAttribute(R.attr.autoSizeTo, "10px")
            .addAttribute(android.R.attr.textSize, "30px")
            .build()

        val view = BrinetiaTextView(activity, attrs)
        assertSame(heavy, view.typeface)
        assertEquals(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM, TextViewCompat.getAutoSizeTextType(view))
        assertEquals(10, TextViewCompat.getAutoSizeMinTextSize(view))

        // Weight 7 maps to the regular typeface, not the heavy one set from XML.
        view.setTextWeight(7)
        assertSame(regular, view.typeface)
    }

    @Test
    fun shrinkablePressReplaysOneClickAndAMoveOffNone() {
        // An 8px corner radius, which should reach the outline provider.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.commonCornerRadius, "8px").build()
        val layout = ShrinkableConstraintLayout(activity, attrs)
        // The layout is 200 px wide inside a FrameLayout, so x = 1000 later lies far outside it.
        // The MATCH_PARENT height lets the test check that pressing changes only scale and alpha,
        // not layout params.
        activity.setContentView(FrameLayout(activity).apply { addView(layout, FrameLayout.LayoutParams(200, MATCH_PARENT)) })
        var clicks = 0
        layout.setOnClickListener { clicks++ }
        val looper = shadowOf(Looper.getMainLooper())
        // Feeds events straight to onTouchEvent, skipping dispatch; every event uses down time 0,
        // event time 0 and y = 10.
        fun touch(action: Int, x: Float) = layout.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

        // Idling first lets the layout attach and the outline be computed.
        looper.idle()
        assertEquals(8f, Outline().also { layout.outlineProvider.getOutline(layout, it) }.radius)
        touch(MotionEvent.ACTION_DOWN, 10f)
        // 300 ms lets the press animation finish at scale 0.97 and alpha about 0.5.
        looper.idleFor(Duration.ofMillis(300))
        assertEquals(0.97f, layout.scale)
        assertEquals(0.5f, layout.alpha, 0.01f)
        touch(MotionEvent.ACTION_UP, 10f)
        looper.idleFor(Duration.ofMillis(300))
        // Release inside the bounds replays exactly one click and animates the scale back to 1.
        assertEquals(1, clicks)
        assertEquals(1f, layout.scale)
        assertEquals(MATCH_PARENT, layout.layoutParams.height)

        touch(MotionEvent.ACTION_DOWN, 10f)
        // Moving to x = 1000 leaves the 200 px bounds, so the later release adds no click and the
        // scale still returns to 1.
        touch(MotionEvent.ACTION_MOVE, 1000f)
        touch(MotionEvent.ACTION_UP, 1000f)
        looper.idleFor(Duration.ofMillis(300))
        assertEquals(1, clicks)
        assertEquals(1f, layout.scale)
    }

    @Test
    fun slowRecyclerViewDividesTheFling() {
        val list = SlowRecyclerView(activity, null).apply { layoutManager = LinearLayoutManager(activity) }
        // Twice the minimum fling speed. RecyclerView refuses a fling whose velocity is below that
        // minimum.
        val velocity = ViewConfiguration.get(activity).scaledMinimumFlingVelocity * 2

        // A quarter of twice the minimum is too slow to fling.
        assertFalse(list.fling(0, velocity))
        // With factor 1 the velocity is no longer divided, so twice the minimum passes and the
        // fling starts.
        list.setFactor(1)
        assertTrue(list.fling(0, velocity))
    }

    @Test
    fun receiversRunTheAlarmTaskAndStartTheWrappedIntent() {
        // A tracker dated yesterday with time on it. The test passes once the alarm task has set
        // its total back to 0.
        val yesterday = PlayTimeTracker("p").apply {
            totalTime = 5_000
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        SessionHolder.pendingTracker = yesterday
        AlarmReceiver().onReceive(context, Intent().putExtra("alarm_type", 1))
        // waitUntil keeps idling the main looper for up to 15 s, since the receiver's work may
        // finish later.
        TestSupport.waitUntil { yesterday.totalTime == 0L }

        val target = Intent(Intent.ACTION_VIEW, Uri.parse("https://brinetia.com"))
        NotificationClickReceiver().onReceive(context, Intent().putExtra(Intent.EXTRA_INTENT, target))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(target.data, started.data)
        // Starting from a receiver's non-activity context needs FLAG_ACTIVITY_NEW_TASK, which the
        // receiver adds to the wrapped intent.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Without a wrapped intent nothing is started. The earlier nextStartedActivity call
        // already consumed the first start, so null here means no second one.
        NotificationClickReceiver().onReceive(context, Intent())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun featureParamsFallBackAndSurviveTheStoredCopy() {
        // Feature f is enabled and its list param is a JSON string holding values with a duplicate
        // "a". Feature off is disabled and carries its own value for s.
        val json = JSONObject(
            """{"f":{"is_enabled":true,"params":{"n":"x","i":3,"list":"{\"values\":[\"a\",\"b\",\"a\"]}"}},
               "off":{"is_enabled":false,"params":{"s":"remote"}}}"""
        )
        // Login stores the features with Gson and reads them back.
        FeatureCache.features = Gson().fromJson(Gson().toJson(Features(json)), Features::class.java)
        val feature = FeatureCache.getFeature(context, "f")

        // The string "x" under n is not an int, so the default 7 wins; i holds a real 3.
        assertEquals(3, feature.getIntParam("i"))
        assertEquals(7, feature.getIntParam("n", 7))
        assertTrue(feature.getBooleanParam("missing", true))
        // Duplicates collapse into the set {a, b}. A param that is not a JSON list, such as n,
        // gives an empty set rather than an error.
        assertEquals(setOf("a", "b"), feature.getStringSetFromListParam("list"))
        assertTrue(feature.getStringSetFromListParam("n").isEmpty())
        assertEquals("x", feature.getStringOrDefault("n", "local"))
        // A disabled feature's params are ignored, so the local default is returned even though
        // "remote" is stored.
        assertEquals("local", FeatureCache.getFeature(context, "off").getStringOrDefault("s", "local"))
        // An unknown name still gives a feature object, disabled.
        assertFalse(FeatureCache.getFeature(context, "unknown").enabled)
        // An object stream, as a bundle uses, keeps them too.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(Features(json)) }.toByteArray()
        // Java serialization round trip; mFeatureMap and its params must survive it.
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as Features
        assertEquals(3, copy.mFeatureMap.getValue("f").getIntParam("i"))
    }

    @Test
    fun badgeAndUserParseTheirSources() {
        val data = Bundle().apply {
            putString("uid", "u")
            putString("units", "12")
            putString("iconURL", "icon")
        }
        assertEquals(12, BadgeBundle(data).units)
        // Units come from a string extra: "12" parses to 12, and the unparsable "x" falls back to
        // 0.
        assertEquals(0, BadgeBundle(Bundle().apply { putString("units", "x") }).units)

        // af_sub1 carries the units as a string, here 40.
        val user = HexUser(mapOf("uid" to "u", "af_sub1" to "40", "campaign" to "spring_hex_1"))
        assertTrue(user.exists())
        assertEquals(40, user.units)
        // Existence needs the uid and depends on the campaign value: "spring_hex_1" with a uid
        // passes, "spring" with a uid fails, and "hex" without a uid fails.
        assertFalse(HexUser(mapOf("uid" to "u", "campaign" to "spring")).exists())
        assertFalse(HexUser(mapOf("campaign" to "hex")).exists())
    }

    @Test
    fun jsonHelperFallsBackOnMissingAndWrongValues() {
        // s is empty, n is not a number, and o is a string that holds a JSON object.
        val json = JSONObject("""{"s":"","n":"x","o":"{\"a\":1}"}""")
        // An empty stored string and a null object both give the default.
        assertEquals("d", JsonHelper.getStringOrDefault(json, "s", "d"))
        assertEquals("d", JsonHelper.getStringOrDefault(null, "s", "d"))
        assertEquals(5, JsonHelper.getIntOrDefault(json, "n", 5))
        // A missing key gives an empty array, not null.
        assertEquals(0, JsonHelper.getJsonArray(json, "missing").length())
        // A string holding JSON is parsed into an object, while the unparsable "x" under n gives
        // null.
        assertEquals(1, JsonHelper.getJsonObject(json, "o")!!.getInt("a"))
        assertNull(JsonHelper.getJsonObject(json, "n"))
    }
}
