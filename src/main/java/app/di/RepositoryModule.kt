/*
 * Registers a cache, repositories, controllers, analytics and dialog helpers. Factory entries give
 * each request a fresh object, while single entries are created once and then shared.
 */
package app.di

import analytics2.BaeAnalytics
import app.baes.HangOnResolver
import app.cache.SecureCache
import app.chapter.flow.ChapterAnalytics
import app.chapter.flow.ChapterFlowController
import app.chapter.flow.NotificationTestPanel
import app.chat2.ChapterInteractionHandler
import app.dialogs.PermissionDialogHelper
import org.koin.dsl.module
import repositories.ChaptersRepository
import repositories.ChatItemsRepository

/**
 * Repository 和通用组件层
 * 包含：SecureCache、Repositories 等
 */
val repositoryModule = module {
    // 安全缓存
    factory { SecureCache() }

    // 仓库
    single { ChaptersRepository(get(), get()) }

    // Koin matches the positional get() calls to the constructor's parameter types.
    single { ChatItemsRepository(get()) }

    // 控制器和处理器
    factory { ChapterFlowController() }

    // Each injection creates a new handler, but the managers and repositories passed to it keep
    // whatever scope their own definitions give them.
    factory {
        ChapterInteractionHandler(
            baesManager = get(),
            baesRepository = get(),
            chatItemsRepository = get(),
            chaptersRepository = get(),
            notificationScheduler = get(),
            locationsManager = get(),
            chaptersManager = get()
        )
    }

    // hangon
    single { HangOnResolver() }

    // One shared panel whose notificationsTimes must be resolvable from the graph when it is first
    // requested.
    single {
        NotificationTestPanel(notificationsTimes = get())
    }

    // Analytics 相关
    single {
        BaeAnalytics(analyticsUtil = get())
    }

    single { ChapterAnalytics(chapterAnalysis = get()) }

    single { PermissionDialogHelper(chaptersManager = get(), analyticsUtil = get()) }
}
