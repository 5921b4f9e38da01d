/*
 * Gives API answers the shared "ok" success flag.
 */
package com.cyvazo.sdk.smartlook.check

/** The "ok" flag every API answer carries. */
internal open class BaseResponse {
    var ok: Boolean = false
}
