/*
 * Lets a LifecycleOwner fetch a ViewModel by finding the Koin application through the owner and
 * passing the class, the owner, an optional qualifier and lazily built parameters to
 * ViewModelResolver.
 */
package viewmodel

import android.content.ComponentCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import koin.ext.getKoinOrDefault
import app.lifecycle.ViewModelParams
import app.lifecycle.ViewModelResolver
import app.qualifier.Qualifier
import definitionparams.ParameterValues

/**
 * The cast throws ClassCastException unless the owner also implements ComponentCallbacks, as
 * activities and fragments do.
 */
private fun LifecycleOwner.getKoin(): app.koin.KoinApplication = (this as ComponentCallbacks).getKoinOrDefault()

fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: (() -> ParameterValues)?
): T = ViewModelResolver.getViewModel(getKoin(), ViewModelParams(clazz, this, qualifier, extras = parameters))
