package koin.android

import android.content.Context
import kotlin.jvm.internal.Reflection as w_2

fun app.scope2.a_2.requireContext() =
    try {
        // Any exception during resolution is replaced by id.a_2 carrying a setup hint.
        e(w_2.getOrCreateKotlinClass(Context::class.java), null, null) as Context
    } catch (e: Exception) {
        throw org.koin.android.error.MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
