/*
 * Opens the web view activity on a URL and drives its WebViewClient by hand through a redirect.
 * The progress dialog shown on open stays up until the URL loaded last finishes. A finish reported
 * for the earlier URL leaves the dialog showing.
 */
package media

import android.content.Intent
import com.sylavik.activities.ActivityWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProgressDialog

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aLinkOpensInTheWebViewWhichKeepsRedirectsInsideAndWaitsForTheLastPage() {
        val url = "http://localhost:8089/media/coffee.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityWebView::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(ActivityWebView::class.java, intent).setup().get()
        val web = shadowOf(activity.webView)
        // Read right after setup, this is the dialog the activity opened.
        val dialog = ShadowProgressDialog.getLatestDialog()

        assertEquals(url, web.lastLoadedUrl)
        assertTrue(dialog.isShowing)

        // A redirect before the page finished: the first page's finish leaves the dialog up.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(activity.webView, "http://localhost:8089/media/other.html"))
        assertEquals("http://localhost:8089/media/other.html", web.lastLoadedUrl)
        web.webViewClient.onPageFinished(activity.webView, url)
        assertTrue(dialog.isShowing)

        web.webViewClient.onPageFinished(activity.webView, "http://localhost:8089/media/other.html")
        // Only the finish of the URL loaded last dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
