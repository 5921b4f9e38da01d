/*
 * Holds a single nullable code string; as a data class, its equality and hashing follow that code.
 */
package com.sylavik.entities.keys

data class SylavikKey(var code: String?)
