/*
 * Base for bae exceptions, holding an optional ErrorCode that stays null until setErrorCode is
 * called.
 */
package com.sylavik.utils.baecoins.exceptions

open class BaeException : Exception() {
    private var errorCode: ErrorCode? = null

    fun setErrorCode(errorCode: ErrorCode) {
        this.errorCode = errorCode
    }

    enum class ErrorCode {
        NO_USER
    }
}
