/*
 * Checks the process start. Robolectric creates the application from the manifest, and the
 * application must record itself as instance and appContext, set up the default FirebaseApp and
 * load the Koin modules so that each repository, helper and view model resolves. ChatViewModel
 * takes a parameter, supplied as 1. tearDown clears the Firebase instances for later tests.
 */
package com.sylavik

import repositories.BaesRepository
import app.auth2.GoogleSignInHelper
import app.chat.BaeUnlockViewModel
import app.chat.ChatViewModel
import app.chat.UserViewModel
import com.google.firebase.FirebaseApp
import keystore.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaeApplicationTest {
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    @Test
    fun processStartsWithEveryModuleLoaded() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BaeApplication.instance)
        assertSame(app, BaeApplication.appContext)
        assertNotNull(FirebaseApp.getInstance())
        val koin = GlobalContext.get()
        assertNotNull(koin.get<BaesRepository>())
        assertNotNull(koin.get<GoogleSignInHelper>())
        // The screens' view models take every other definition between them.
        assertNotNull(koin.get<UserViewModel>())
        assertNotNull(koin.get<BaeUnlockViewModel>())
        assertNotNull(koin.get<ChatViewModel> { parametersOf(1) })
    }
}
