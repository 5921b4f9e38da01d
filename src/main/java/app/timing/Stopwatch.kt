/*
 * Times a block with System.nanoTime and reports milliseconds, with or without its result.
 */
package app.timing

fun <T : Any?> measureWithResult(code: ()->T): Pair<T, Double>{
	var before = System.nanoTime()
	val result = code()
	var after = System.nanoTime()
	// Nanoseconds over 1,000,000 give milliseconds, e.g. 2,500,000 ns becomes 2.5.
	val dt = (after - before).toDouble() / 1000000
	return Pair(result, dt)
}

fun measureTime(code: ()->Unit): Double{
	var before = System.nanoTime()
	code()
	var after = System.nanoTime()
	val dt = (after - before).toDouble() / 1000000
	return dt
}
