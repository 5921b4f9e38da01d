package koin.android

import android.content.Context
import mc.w_2

fun xd.a_2.requireContext() =
    try {
        // Any exception during resolution is replaced by id.a_2 carrying a setup hint.
        e(w_2.b(Context::class.java), null, null) as Context
    } catch (e: Exception) {
        throw id.a_2("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
