// Stand-in for the obfuscated k8.a_2: firebase-ktx's Firebase object (not in the served firebase-common
// 20.3.3), the receiver of the Firebase extension properties; `a` is its instance.
package k8

object a_2 {
    @JvmField
    val a: a_2 = this
}
