package koin.ext

import android.content.ComponentCallbacks
import app.koin.KoinComponent as c_2

/**
 * Components implementing c_2 supply their own instance; all others fall back to pd.a_2.a().e().
 */
fun ComponentCallbacks.getKoinOrDefault(): app.koin.KoinApplication =
    if (this is c_2) {
        this.koin
    } else {
        pd.a_2.a().e()
    }
