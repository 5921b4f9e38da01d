/*
 * Drives ChapterFlowController through chapters parsed by Gson and checks the order of the
 * callbacks it emits. The play helper installs a listener that records each callback in the shared
 * said list. For every transition, the listener also stamps timeSaid and calls startChapter again,
 * so each line said moves the flow on the way the chat screen does. The main looper is then idled
 * repeatedly so that posted steps run, and the tests compare the recorded sequence and, where
 * needed, the chapter's current entry. Koin is stopped after each test so the next one starts with
 * a fresh global context.
 */
package app.chapter.flow

import com.google.gson.Gson
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.ConversationEntry
import com.sylavik.entities.HangOn
import com.sylavik.entities.UserRelations
import com.sylavik.entities.interactions.Interaction
import com.sylavik.entities.whereto.WhereTo
import extensions.ChapterConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChapterFlowControllerTest {
    /**
     * Fixed bae handed to every startChapter call; its id 1 matches the baeId in each test
     * chapter's JSON.
     */
    private val bae = BaeDetails(1, "doc", "meta", "Emma", null, null, null, null, null, null, null,
        1, 1, 1, false, null, null, false, UserRelations())
    /**
     * Callback log shared by play and the assertions: a transition adds its text, "typing" marks a
     * pending transition, "#id" an entry reached, "?id" an unanswered interaction and "hang-on" a
     * hang-on. JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private val said = mutableListOf<String>()

    /** Plays the chapter the way the chat screen does: each line said is stamped and the flow goes on. */
    private fun play(chapter: ChapterEntry, controller: ChapterFlowController = ChapterFlowController()) {
        controller.setAutoDelay(false)
        controller.setListener(object : ChapterListener {
            override fun onTransition(entry: BaeEntry) {
                said += entry.text
                // Stamps the line and restarts the chapter, as the chat screen does; the first
                // test's sequence shows each restart producing the next "typing" and line.
                entry.timeSaid = System.currentTimeMillis()
                controller.startChapter(bae, chapter)
            }
            override fun onUnansweredInteraction(entry: ConversationEntry) { said += "?${entry.id}" }
            override fun onWaitingForReaction() {}
            override fun onHangOn(chapterEntry: ChapterEntry?, whereTo: WhereTo?, hangOn: HangOn) { said += "hang-on" }
            override fun onStatus(entry: BaeEntry) {}
            override fun onReaction(reaction: BaeEntry) {}
            override fun onInteraction(interaction: Interaction) {}
            override fun onConversationEntry(id: Int) { said += "#$id" }
            override fun onInteractionPending() {}
            override fun onTransitionPending() { said += "typing" }
        })
        controller.startChapter(bae, chapter)
        // Each idle runs the work posted so far. Twenty rounds is a fixed upper bound, enough for
        // the two-entry chapters here, and extra rounds do nothing once no more work is posted.
        repeat(20) { ShadowLooper.idleMainLooper() }
    }

    /**
     * Parses straight into ChapterEntry, so the JSON field names must match that class's
     * properties.
     */
    private fun chapter(json: String) = Gson().fromJson(json, ChapterEntry::class.java)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun chapterPlaysEachLineWithTypingAndMovesToTheNextEntry() {
        val chapter = chapter("""{"id":1,"baeId":1,"entries":[
            {"id":1,"transitions":[{"id":101,"text":"Hi","timeSaid":0}],"whereTo":{"next":2,"availability":-1}},
            {"id":2,"transitions":[{"id":201,"text":"Still there?","timeSaid":0}],"whereTo":{"next":-1,"availability":-1},
             "hangOn":{"time":60,"uiMode":"AWAY","state":1}}]}""")
        play(chapter)
        // Trace: entry 1 pends ("typing"), says its line, then reports entry 1 and follows
        // whereTo.next 2. Entry 2 pends, says its line and has next -1 plus a hangOn, so the flow
        // ends in a hang-on rather than another entry.
        assertEquals(listOf("typing", "Hi", "#1", "typing", "Still there?", "hang-on"), said)
        // The current entry is left at 2, where the hang-on happened.
        assertEquals(2, ChapterConverter.currentConversationEntry(chapter)!!.id)
    }

    @Test
    fun lineWhoseConditionsFailIsSkippedNotStalled() {
        val chapter = chapter("""{"id":1,"baeId":1,"entries":[
            {"id":1,"transitions":[{"id":101,"text":"Only for VIPs","timeSaid":0,"conditions":["vip"]},
             {"id":102,"text":"Hello","timeSaid":0}],"whereTo":{"next":2,"availability":-1}},
            {"id":2,"transitions":[{"id":201,"text":"Bye","timeSaid":0}],"whereTo":{"next":-1,"availability":-1}}]}""")
        play(chapter)
        // Transition 101 carries the condition "vip", which the fixed bae does not meet, so only
        // 102 is said, and the flow still reaches entry 2 instead of waiting on the skipped line.
        assertEquals(listOf("typing", "Hello", "#1", "typing", "Bye"), said)
    }

    @Test
    fun pausedFlowDropsTheLineDueWhilePaused() {
        val chapter = chapter("""{"id":1,"baeId":1,"entries":[
            {"id":1,"transitions":[{"id":101,"text":"Hi","timeSaid":0}],"whereTo":{"next":-1,"availability":-1}}]}""")
        val controller = ChapterFlowController()
        // Pausing before play drops the line due at start: nothing, not even "typing", reaches the
        // listener.
        controller.setPaused(true)
        play(chapter, controller)
        assertTrue(said.isEmpty())
    }
}
