// Stand-in for Koin's getViewModel for the in-tree container: it gives the
// owner's ViewModel of the requested class, built by the container's root scope on first request.
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.koin.KoinApplication

object ViewModelResolver {
    @JvmStatic
    fun <T : ViewModel> getViewModel(koin: KoinApplication, params: ViewModelParams<T>): T {
        val storeOwner = params.storeOwner?.invoke() ?: params.owner as ViewModelStoreOwner
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                koin.rootScope.get(params.clazz, params.qualifier, params.extras) as VM
        }
        val provider = ViewModelProvider(storeOwner.viewModelStore, factory)
        return if (params.qualifier != null) provider.get(params.qualifier.toString(), params.clazz.java)
        else provider.get(params.clazz.java)
    }
}
