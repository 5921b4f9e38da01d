/*
 * Carries what is needed to build a view model: its class, its lifecycle owner, and an optional
 * qualifier, store owner supplier and parameter supplier.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

class ViewModelParams<T : Any>(
  val clazz: KClass<T>,
  val owner: LifecycleOwner,
  val qualifier: app.qualifier.Qualifier? = null,
  val storeOwner: (() -> ViewModelStoreOwner)? = null,
  val extras: (() -> definitionparams.ParameterValues)? = null
)
