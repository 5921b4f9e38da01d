package app.firebase

/**
 * Extension properties have no backing field, so this runs on every read.
 */
val k8.a_2.firebaseDynamicLinks: n7.a_2
get() = n7.a_2.b()
