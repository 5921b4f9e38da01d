/*
 * Extends plain Exception, so handlers catching BaeException won't catch it.
 */
package com.sylavik.utils.baecoins.exceptions

class BaeCoinsFailedToSaveException : Exception()
