/*
 * Binds CoinsManager as the single CoinsService, built once from the authentication, remote
 * database, weekly-reward and analytics dependencies.
 */
package app.di

import billing.CoinsManager
import billing.CoinsService
import org.koin.dsl.module

/**
 * 领域服务层
 * 包含：CoinsManager
 */
val syncModule = module {
    // Only the CoinsService type is registered, so requests for CoinsManager itself will not
    // resolve.
    single<CoinsService> {
        CoinsManager(
            firebaseAuthentication = get(),
            remoteDatabase = get(),
            weeklyRewardUtil = get(),
            analyticsUtil = get()
        )
    }
}
