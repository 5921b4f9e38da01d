/*
 * Groups two non-null lists of BaeLocation, named before and after.
 */
package com.sylavik.entities.locations

data class BaeLocations(
    var before: List<BaeLocation>,
    var after: List<BaeLocation>
)
