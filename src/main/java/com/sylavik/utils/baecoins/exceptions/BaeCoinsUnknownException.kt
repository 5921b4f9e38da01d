/*
 * Derives from Exception directly, outside the BaeException hierarchy.
 */
package com.sylavik.utils.baecoins.exceptions

class BaeCoinsUnknownException : Exception()
