/*
 * Holds the SDK's shared objects as a process-wide singleton. setup must run first: context stays
 * uninitialized until then. Until setup runs, isSetUp is false. The handlers are lazy and are
 * built on first use.
 */
package com.cyvazo.sdk.smartlook.di

import android.content.Context
import com.cyvazo.sdk.smartlook.analytics.SessionHandler
import com.cyvazo.sdk.smartlook.analytics.events.EventTracker
import com.cyvazo.sdk.smartlook.analytics.highlight.ViewSize
import com.cyvazo.sdk.smartlook.api.handlers.UploadApiHandler
import com.cyvazo.sdk.smartlook.util.ScreenUtils

/** The SDK's single instances, filled by Smartlook.setup. */
internal object ComponentRegistry {
    val instance: ComponentRegistry get() = this

    /**
     * Holds the application context, so no activity is kept alive. Reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    val isSetUp: Boolean get() = ::context.isInitialized
    var apiKey: String = ""
    var userId: String? = null

    /**
     * Created eagerly, so the session state exists before setup.
     */
    private val sessionHandler = SessionHandler()
    private val uploadApi by lazy { UploadApiHandler() }
    private val tracker by lazy { EventTracker() }
    /**
     * Computed once, on first access, from the screen size in dp, with the fractions cut off.
     */
    private val video by lazy { ViewSize(ScreenUtils.screenWidth().toInt(), ScreenUtils.screenHeight().toInt()) }

    fun setup(context: Context, apiKey: String) {
        this.context = context.applicationContext
        this.apiKey = apiKey
    }

    fun getSessionHandler(): SessionHandler = sessionHandler

    fun getUploadApiHandler(): UploadApiHandler = uploadApi

    fun getEventTracker(): EventTracker = tracker

    fun getVideoConfig(): ViewSize = video

    /**
     * Gives Java callers a static way to reach the session handler.
     */
    object Business {
        @JvmStatic
        fun sessionHandle(): SessionHandler = instance.getSessionHandler()
    }
}
