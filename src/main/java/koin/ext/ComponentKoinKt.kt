package koin.ext

import android.content.ComponentCallbacks
import app.koin.c_2

/**
 * Components implementing c_2 supply their own instance; all others fall back to pd.a_2.a().e().
 */
fun ComponentCallbacks.getKoinOrDefault(): od.a_2 =
    if (this is c_2) {
        this.getKoin()
    } else {
        pd.a_2.a().e()
    }
