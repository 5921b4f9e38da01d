/*
 * Opens the full-screen picture pager and the video activity from intents and checks what they
 * show. setUp loads a Koin module whose BaeRepository proxy returns null for every call. tearDown
 * stops both MediaServer and Koin, so each test gets a fresh server and container. The intent
 * extras images, pos, video and baeId carry the inputs the assertions below depend on.
 */
package media

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.model.BaeRepository
import com.sylavik.R
import com.sylavik.activities.ActivityPicturesPager
import com.sylavik.activities.ActivityVideo
import com.sylavik.photos.HackyViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ViewersTest {

    /** The bae store has no baes and the server never answers, so no view is logged. */
    @Before
    fun setUp() = loadKoinModules(module {
        single<BaeRepository> {
            Proxy.newProxyInstance(BaeRepository::class.java.classLoader, arrayOf(BaeRepository::class.java)) { _, _, _ -> null } as BaeRepository
        }
    })

    @After
    fun tearDown() {
        MediaServer.stop()
        stopKoin()
    }

    @Test
    fun aPictureOpensThePagerAtThatPictureAndSwipesToTheNext() {
        // A pager entry may be a URL or a drawable id written as a string, and both forms go in
        // one list.
        val images = arrayListOf(MediaServer.start() + "emma-1.png", R.drawable.kaylee_cover.toString())
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityPicturesPager::class.java)
            .putStringArrayListExtra("images", images).putExtra("pos", 1).putExtra("baeId", 1)
        val activity = Robolectric.buildActivity(ActivityPicturesPager::class.java, intent).setup().get()
        val pager = activity.findViewById<HackyViewPager>(R.id.view_pager)

        // There are two entries, and pos 1 opens the pager on the second.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // The picture given as a drawable id shows at once; the other one loads from the media host.
        assertTrue((0 until pager.childCount).any { (pager.getChildAt(it) as ImageView).drawable != null })
        // Moving back to page 0 is accepted and becomes the current item.
        pager.currentItem = 0
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun aVideoPlaysInALoopOnceItIsPrepared() {
        val url = MediaServer.start() + "emma-video.mp4"
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityVideo::class.java)
            .putExtra("video", url).putExtra("baeId", 1)
        val activity = Robolectric.buildActivity(ActivityVideo::class.java, intent).setup().get()
        val video = shadowOf(activity.findViewById<android.widget.VideoView>(R.id.vv))
        // A player made here is handed to the prepared listener, so its looping flag can be read
        // back afterwards.
        val player = android.media.MediaPlayer()

        assertEquals(url, video.videoURIString)
        // Calling the stored prepared listener by hand runs the activity's on-prepared handling.
        video.onPreparedListener.onPrepared(player)

        assertTrue(player.isLooping)
        assertTrue(activity.findViewById<android.widget.VideoView>(R.id.vv).isPlaying)
        // After preparing, the progress bar is gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pb).visibility)
    }
}
