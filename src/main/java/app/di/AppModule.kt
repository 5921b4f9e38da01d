/*
 * Declares two Koin modules. appModule registers shared singletons, and viewModelModule builds a
 * new view model on every request. Each get() is resolved by type from whatever modules are loaded
 * at startup, so every type a constructor needs must be registered here or in another module.
 * ChatViewModel also needs an integer supplied by the caller when it is injected.
 */
package app.di

import analytics2.AnalyticsTracker
import app.baes.FeedbackEmailSender
import app.baes.LocationProvider
import app.baes.PlayStoreLauncher
import app.baes.PurchaseFlowHelper
import app.baes.SlackReporter
import app.baes.WeeklyRewardReporter
import app.chapter.flow.NotificationScheduler
import app.chat.BaeUnlockViewModel
import app.chat.ChatViewModel
import app.chat.UserViewModel
import billing.BillingManager
import com.sylavik.entities.NotificationsTimes
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * A single definition is built on first request and then reused, so every consumer shares one
 * instance.
 */
val appModule = module {
    single { NotificationsTimes() }

    // Koin resolves these get() calls only when the singleton is first created, so the order of
    // definitions in this block does not matter.
    single { NotificationScheduler(get(), get(), get()) }

    single { AnalyticsTracker(get()) }

    single { SlackReporter(get()) }

    // androidContext() throws unless a Context was given when Koin was started.
    single { BillingManager(androidContext()) }

    single { PlayStoreLauncher() }

    single { LocationProvider() }

    single { FeedbackEmailSender() }

    single { PurchaseFlowHelper(get()) }

    single { WeeklyRewardReporter(get()) }
}

val viewModelModule = module {
    // Each positional get() is resolved from the type of the constructor parameter in that
    // position, so reordering the constructor changes what gets injected.
    factory {
        UserViewModel(
            get(), // BaeListManager
            get(), // PlayStoreLauncher
            get(), // LocationProvider
            get(), // PermissionDialogHelper
            get(), // BaeRepository
            get(), // GoogleSignInHelper
            get(), // AnalyticsTracker
            get(), // SlackReporter
        )
    }

    factory {
        BaeUnlockViewModel(
            get(), // BaesRepository
            get(), // BaeListManager
            get(), // SecureCache
            get(), // NotificationScheduler
            get(), // NotificationTestPanel
            get(), // PermissionDialogHelper
            get(), // ChatUtil
            get(), // GoogleSignInHelper
            get(), // BaeRepository
            get(), // WeeklyRewardTracker
            get(), // AnalyticsTracker
            get(), // WeeklyRewardReporter
            get(), // SlackReporter
            get(), // CoinsService
            get(), // BillingManager
        )
    }

    // Callers must pass the id when injecting, e.g. parametersOf(42), which binds baeId to 42;
    // named arguments tie each get() to its own parameter.
    factory { (baeId: Int) ->
        ChatViewModel(
            baeId = baeId,
            baesManager = get(),
            encryptorDecryptor = get(),
            conversationGenerator = get(),
            answersManager = get(),
            chaptersRepository = get(),
            baesRepository = get(),
            chatItemsRepository = get(),
            notificationScheduler = get(),
            notificationsTimes = get(),
            googlePlayUtil = get(),
            emailUtil = get(),
            chatUtil = get(),
            hangOnUtil = get(),
            billingRepository = get(),
            locationsManager = get(),
            chaptersManager = get(),
            dialogsManager = get(),
            purchaseFlowHelper = get(),
            analyticsUtil = get(),
            firebaseAuthentication = get(),
            weeklyRewardUtil = get(),
            remoteDatabase = get(),
            slackWebhookHelper = get(),
            baeCoinsInterface = get(),
        )
    }
}
