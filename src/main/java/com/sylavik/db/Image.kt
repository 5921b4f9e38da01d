/*
 * Holds one image record belonging to a bae: id, price, url, chapter, entry and date, all nullable
 * and null by default.
 */
package com.sylavik.db

import androidx.annotation.Keep

@Keep
data class Image(var baeId: Int? = null,
                 var baeName: String? = null,
                 var id: Long? = null,
                 var price: Int? = null,
                 var url: String? = null,
                 var chapter: Int? = null,
                 var entry: Int? = null,
                 var date: String? = null)
