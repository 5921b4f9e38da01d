package app.di

import app.chat.BaeUnlockViewModel
import app.chat.ChatViewModel
import app.chat.UserViewModel
import org.koin.dsl.module

/**
 * Each factory builds a new view model on every request; get() resolves each dependency from the
 * graph and fails if no definition matches its type.
 */
val module = module {
    factory {
        // Arguments are positional, so the order of get() calls must match the constructor's
        // parameter order; the trailing comments list the intended order.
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

    // baeId comes from the caller's injection parameters, not the graph; named arguments make the
    // order of the rest irrelevant.
    factory { (baeId: Int) ->
        ChatViewModel(
            baeId = baeId,
            baeListManager = get(),
            secureCache = get(),
            chapterFlowController = get(),
            chapterInteractionHandler = get(),
            encryptorDecryptor = get(),
            baesRepository = get(),
            chaptersRepository = get(),
            notificationScheduler = get(),
            notificationsTimes = get(),
            playStoreLauncher = get(),
            feedbackEmailSender = get(),
            testPanel = get(),
            hangOnResolver = get(),
            billingManager = get(),
            locationProvider = get(),
            chapterAnalytics = get(),
            permissionDialogHelper = get(),
            chatUtil = get(),
            analyticsTracker = get(),
            googleSignInHelper = get(),
            weeklyRewardTracker = get(),
            baeRepository = get(),
            slackReporter = get(),
            coinsService = get(),
        )
    }
}
