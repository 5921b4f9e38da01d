/*
 * Registers a sign-in helper and the remote repository as Koin singletons. Koin builds each one
 * the first time it is requested.
 */
package app.di

import app.auth2.GoogleSignInHelper
import app.model.BaeRepository
import app.model.FirestoreBaeRepository
import org.koin.dsl.module

/**
 * 认证和数据源层
 * 包含：GoogleSignInHelper、BaeRepository
 */
val dataSourceModule = module {
    single { GoogleSignInHelper() }

    // Callers must ask for BaeRepository, not for the Firestore class, because only the interface
    // type is registered.
    single<BaeRepository> {
        FirestoreBaeRepository(
            firebaseAuthentication = get(),
            slackWebhookHelper = get()
        )
    }
}
