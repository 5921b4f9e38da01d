/*
 * Passes a UserSession to onCardSkuIgnored, which has an empty body and ignores it.
 */
package com.sylavik.activities

import app.model.UserSession

internal object CardSkuIgnoredHandler : (UserSession) -> Unit {
    override fun invoke(it: UserSession) {
        onCardSkuIgnored(it)
    }

    fun onCardSkuIgnored(it: UserSession) {}
}
