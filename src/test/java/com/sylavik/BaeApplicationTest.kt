package com.sylavik

import repositories.BaesRepository
import app.auth2.GoogleSignInHelper
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaeApplicationTest {

    @Test
    fun processStartsWithEveryModuleLoaded() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BaeApplication.instance)
        assertSame(app, BaeApplication.appContext)
        assertNotNull(FirebaseApp.getInstance())
        val koin = GlobalContext.get()
        assertNotNull(koin.get<BaesRepository>())
        assertNotNull(koin.get<GoogleSignInHelper>())
    }
}
