/*
 * Forwards a UserSession to onCardSkuIgnoredX, whose empty body leaves the session unused.
 */
package com.sylavik.activities

import app.model.UserSession

internal object CardSkuIgnoredXHandler : (UserSession) -> Unit {
    override fun invoke(it: UserSession) {
        onCardSkuIgnoredX(it)
    }

    fun onCardSkuIgnoredX(it: UserSession) {}
}
