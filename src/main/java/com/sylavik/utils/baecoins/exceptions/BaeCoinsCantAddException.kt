/*
 * A BaeException subtype with no fields; its error code stays unset.
 */
package com.sylavik.utils.baecoins.exceptions

class BaeCoinsCantAddException : BaeException()
