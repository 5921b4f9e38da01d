package helpers

import com.sylavik.entities.BaeEntry

/** A line said only to users whose relations hold its conditions. */
fun BaeEntry.isConditional(): Boolean = !conditions.isNullOrEmpty()

/** A line that can be said whatever the user has learnt, i.e. one without conditions. */
fun BaeEntry.isResolvable(): Boolean = !isConditional()
