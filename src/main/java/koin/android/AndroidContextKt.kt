package koin.android

import android.content.Context
import kotlin.jvm.internal.Reflection

fun app.scope2.Scope.requireContext() =
    try {
        // Any exception during resolution is replaced by MissingAndroidContextException carrying a setup hint.
        get(Reflection.getOrCreateKotlinClass(Context::class.java), null, null) as Context
    } catch (e: Exception) {
        throw org.koin.android.error.MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
