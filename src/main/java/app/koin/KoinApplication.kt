package app.koin

import wd.b_2
import wd.c_2
import app.scope2.a_2

class KoinApplication {

    val scopeRegistry: c_2 = c_2()
    val propertyRegistry: b_2 = b_2()

    /**
     * Declared after both registries, so they already exist when this scope receives this.
     */
    val rootScope: a_2 = a_2("-Root-", true, this)

    fun close() {
        this.rootScope.c()
    }

    fun deleteScope(scopeId: String) {
        scopeRegistry.b(scopeId)
    }
}
