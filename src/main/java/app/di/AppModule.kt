package app.di

import app.android.ContextProvider
import app.baes.BaeController
import app.baes.BaeHistory
import app.baes.BaeSorter
import app.baes.BaeStore
import app.baes.BaeSyncService
import app.baes.BaeValidator
import app.core.SessionManager
import app.chapter.flow.NotificationScheduler
import com.sylavik.entities.NotificationsTimes
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Each single gives one shared instance; get() resolves arguments by type when first requested, so
 * definition order doesn't matter.
 */
val appModule = module {
    single { NotificationsTimes() }

    single { NotificationScheduler(get(), get(), get()) }

    single { BaeController(get(), get(), get()) }

    // androidContext() must be set at startup or resolving this fails.
    single { ContextProvider(androidContext()) }

    single { BaeSorter() }

    single { BaeSyncService(get(), get(), get()) }

    single { SessionManager(get()) }

    single { BaeValidator() }

    single { BaeStore(get()) }

    single { BaeHistory(get()) }
}
