/*
 * Unit checks for the recording SDK's event JSON, for how it normalizes and merges properties, and
 * for the rules that decide which views are hidden from capture. An event must come back from
 * toJson and fromJson unchanged, and properties are kept as strings. shouldHide weighs per-view
 * tags against the whitelist and blacklist view lists and the blacklisted classes.
 */
package com.cyvazo.sdk.smartlook

import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.cyvazo.sdk.smartlook.analytics.event.Event
import com.cyvazo.sdk.smartlook.analytics.highlight.util.AnalyticsUtil
import com.cyvazo.sdk.smartlook.util.JsonUtils
import com.sylavik.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkRulesTest {

    @Test
    fun eventJsonReadsBackTheSameEvent() {
        val event = Event("Level Up", JSONObject().put("level", "3"))
        event.elements.add("Chat")
        event.value = "v"
        event.screenName = "ChatActivity"
        // Compares the JSON of the original with that of the read-back event, so any field that
        // fromJson drops or renames would show as a difference.
        val back = Event.Companion.fromJson(event.toJson().toString())
        assertEquals(event.toJson().toString(), back.toJson().toString())
        assertEquals(listOf("Chat"), back.elements)
        // An event made with a name and properties reads back as custom.
        assertTrue(back.isCustomEvent)
        // an event without properties reads back too, alone and in an array
        val bare = Event("Tap", null)
        assertNull(Event.Companion.fromJsonArray(JSONArray().put(bare.toJson()))[0].properties)
    }

    @Test
    fun propertiesAreTextAndLaterValuesWinUnlessKept() {
        // The number 3 becomes the string "3", and the JSONObject.NULL entry is dropped.
        val normalized = JsonUtils.normalize(JSONObject().put("Level", 3).put("gone", JSONObject.NULL))
        assertEquals("{\"Level\":\"3\"}", normalized.toString())
        val base = JSONObject().put("Level", "1")
        // Without keep, the later object's value replaces the base one; with true, the base value
        // 1 stays.
        assertEquals("2", JsonUtils.merge(base, JSONObject().put("Level", "2"), false).getString("Level"))
        assertEquals("1", JsonUtils.merge(base, JSONObject().put("Level", "2"), true).getString("Level"))
    }

    @Test
    fun sensitiveViewRules() {
        // shouldHide takes the view, the views listed as blacklisted, the views listed as
        // whitelisted and the blacklisted classes, in that order.
        val context = RuntimeEnvironment.getApplication()
        val tagged = TextView(context).apply { setTag(R.id.smartlook_blacklisted_view, true) }
        val listed = Button(context)
        val plain = View(context)
        val noViews = emptyList<WeakReference<View>>()
        val textViews = listOf(TextView::class.java)
        // a blacklist tag hides even a whitelisted view
        assertTrue(AnalyticsUtil.shouldHide(tagged, noViews, listOf(WeakReference(tagged)), emptyList()))
        // a blacklisted class reaches its subclasses (Button extends TextView), unless whitelisted
        assertTrue(AnalyticsUtil.shouldHide(listed, noViews, noViews, textViews))
        assertFalse(AnalyticsUtil.shouldHide(listed, noViews, listOf(WeakReference(listed)), textViews))
        // A whitelist tag works like listing the view as whitelisted: the blacklisted class no
        // longer hides it.
        listed.setTag(R.id.smartlook_whitelisted_view, true)
        assertFalse(AnalyticsUtil.shouldHide(listed, noViews, noViews, textViews))
        // Listing the view itself as blacklisted hides it; with no rule at all, it shows.
        assertTrue(AnalyticsUtil.shouldHide(plain, listOf(WeakReference(plain)), noViews, emptyList()))
        assertFalse(AnalyticsUtil.shouldHide(plain, noViews, noViews, emptyList()))
    }
}
