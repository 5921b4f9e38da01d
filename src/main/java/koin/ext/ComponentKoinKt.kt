package koin.ext

import android.content.ComponentCallbacks
import app.koin.KoinComponent

/**
 * Components implementing KoinComponent supply their own instance; all others fall back to app.context.GlobalContext.get().application().
 */
fun ComponentCallbacks.getKoinOrDefault(): app.koin.KoinApplication =
    if (this is KoinComponent) {
        this.koin
    } else {
        app.context.GlobalContext.get().application()
    }
