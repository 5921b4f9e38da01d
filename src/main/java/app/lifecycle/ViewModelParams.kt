package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Store owner and extras are lambdas, so they are fetched only when invoked.
 */
class ViewModelParams<T : Any>(
  val clazz: qc.b_2<T>,
  val owner: LifecycleOwner,
  val qualifier: vd.a_2? = null,
  val storeOwner: (() -> ViewModelStoreOwner)? = null,
  val extras: (() -> ud.a_2)? = null
)
