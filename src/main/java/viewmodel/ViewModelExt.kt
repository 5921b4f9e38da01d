package viewmodel

import android.content.ComponentCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * The LifecycleOwner must also implement ComponentCallbacks, or this cast throws
 * ClassCastException.
 */
private fun LifecycleOwner.getKoin(): od.a_2 = jd.a_2.a(this as ComponentCallbacks)

fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: vd.a_2?,
    parameters: (() -> ud.a_2)?
): T = md.b_2.c(getKoin(), md.a_2(clazz, this, qualifier, parameters = parameters))
