/*
 * It adds nothing to BaeException and never sets an error code.
 */
package com.sylavik.utils.baecoins.exceptions

class BaeCoinsCantDeductException : BaeException()
