/*
 * A BaeException that sets NO_USER on itself during construction, so callers needn't.
 */
package com.sylavik.utils.baecoins.exceptions

class BaeNoUserException : BaeException() {
    init {
        setErrorCode(ErrorCode.NO_USER)
    }
}
