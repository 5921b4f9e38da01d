package app.baes

object Logger {
// Logging is disabled; the call does nothing.
fun log(tag: String, msg: String) {
}
}
