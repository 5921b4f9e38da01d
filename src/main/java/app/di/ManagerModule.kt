/*
 * Provides one shared WeeklyRewardTracker, whose four collaborators are resolved by Koin on first
 * use.
 */
package app.di

import app.baes.WeeklyRewardTracker
import org.koin.dsl.module

/**
 * 功能管理器层
 * 包含：WeeklyRewardTracker
 */
val managerModule = module {
    single {
        WeeklyRewardTracker(
            remoteDatabase = get(),
            firebaseAuthentication = get(),
            analyticsUtil = get(),
            slackWebhookHelper = get()
        )
    }
}
