package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Store owner and extras are lambdas, so they are fetched only when invoked.
 */
class ViewModelParams<T : Any>(
  val clazz: qc.b_2<T>,
  val owner: LifecycleOwner,
  val qualifier: app.qualifier.Qualifier? = null,
  val storeOwner: (() -> ViewModelStoreOwner)? = null,
  val extras: (() -> definitionparams.ParameterValues)? = null
)
