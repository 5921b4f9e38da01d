/*
 * Wires the local database and the repository on top of it as Koin singletons, through the
 * provider functions below.
 */
package app.di

import android.app.Application
import com.sylavik.repository.BaeDatabase
import org.koin.dsl.module
import repositories.BaesRepository

/**
 * 数据库层
 * 包含：BaeDatabase、BaesRepository
 */
val databaseModule = module {
    // This is declared before the database, which still works because get() resolves only when the
    // repository is first created.
    single {
        provideRepository(baeDatabase = get())
    }

    single {
        // An Application instance must already be resolvable from the Koin graph.
        provideDatabase(application = get<Application>())
    }
}

// --- Database ---
fun provideDatabase(application: Application): BaeDatabase =
    BaeDatabase.getInstance(application)

fun provideRepository(baeDatabase: BaeDatabase): BaesRepository =
    BaesRepository(baeDatabase)
