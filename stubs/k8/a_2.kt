// Stand-in for the obfuscated k8.a_2: firebase-ktx's Firebase object, the receiver of the Firebase
// extension properties (not in the served firebase-common 20.3.3).
package k8

object a_2
