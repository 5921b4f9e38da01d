package com.sylavik

import repositories.BaesRepository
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
        val koin = GlobalContext.get()
        assertNotNull(koin.get<BaesRepository>())
    }
}
