/*
 * Drives SplashActivity under Robolectric through its routing choices: on to HomeActivity with the
 * catalogue, an update dialog when the remote minimum version is above the app's, and keeping a
 * launch deep link in PathHolder. launch builds the activity from the package's launch intent,
 * with optional data, and idles the main looper so posted work has run before a test reads the
 * next started activity. Tests that need remote settings write a JSON file and point the
 * remoteconfig.file system property at it. tearDown clears that property so it does not carry into
 * later tests.
 */
package com.sylavik.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.baes.PathHolder
import com.sylavik.entities.BaeDetails
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
    }

    @After
    fun tearDown() {
        System.clearProperty("remoteconfig.file")
    }

    private fun launch(data: Uri? = null): ActivityController<SplashActivity> {
        val context = RuntimeEnvironment.getApplication()
        // Using the real launch intent gives the activity the intent a launcher would send;
        // setData adds the deep link when one is given, and null leaves the intent without data.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.setData(data)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // Idling runs the work posted during setup, so the routing has happened before the caller
        // checks what was started.
        ShadowLooper.idleMainLooper()
        return controller
    }

    @Test
    fun splashRoutesToHomeWithTheSeededCatalogue() {
        val splash = launch().get()
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // The catalogue travels as a parcelable list under BaeDetailsStart, and two entries are
        // expected in it.
        assertEquals(2, home.getParcelableArrayListExtra<BaeDetails>("BaeDetailsStart")!!.size)
    }

    @Test
    fun minVersionAboveTheAppsShowsTheUpdateDialogWhoseButtonOpensTheStore() {
        val settings = File.createTempFile("remote-config", ".json").apply { writeText("""{"minVersion": "99.0"}""") }
        System.setProperty("remoteconfig.file", settings.path)
        val splash = launch().get()
        // With minVersion 99.0 above the app's version, nothing is started until the dialog's
        // button is pressed.
        assertNull(shadowOf(splash).nextStartedActivity)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The positive button opens the store page for the com.sylavik package through a market
        // view intent.
        assertEquals("market://details?id=com.sylavik", store.dataString)
    }

    @Test
    fun versionsCompareByTheirNumberedParts() {
        val context = RuntimeEnvironment.getApplication()
        // Version 1.10 against a minimum of 1.9.2: compared part by part, 10 beats 9 at the second
        // part, so the app is new enough and Home opens. Compared as text, "1.10" would sort below
        // "1.9.2" and the dialog would show.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.10"
        val settings = File.createTempFile("remote-config", ".json").apply { writeText("""{"minVersion": "1.9.2"}""") }
        System.setProperty("remoteconfig.file", settings.path)
        assertEquals(HomeActivity::class.java.name, shadowOf(launch().get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun deepLinkLaunchLeavesTheLinkForHome() {
        // The launch data is kept whole in PathHolder, and its first path segment is read back
        // from there.
        launch(Uri.parse("https://sylavik.page.link/vasilena?sale=2"))
        assertEquals("https://sylavik.page.link/vasilena?sale=2", PathHolder.currentPath)
        assertEquals("vasilena", PathHolder.getFirstPathSegment())
    }
}
