package app.baes

// Logging is disabled; the call does nothing.
fun log(tag: String, msg: String) {
}
