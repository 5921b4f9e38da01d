/*
 * Not a BaeException subtype; catching BaeException misses this one.
 */
package com.sylavik.utils.baecoins.exceptions

class BaeCoinsNoSenseException : Exception()
