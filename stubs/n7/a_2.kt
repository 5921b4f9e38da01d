// Stand-in for the obfuscated n7.a_2: FirebaseDynamicLinks (not served). One shared instance; it
// resolves no links.
package n7

class a_2 private constructor() {
    companion object {
        private val instance = a_2()

        @JvmStatic
        fun b(): a_2 = instance
    }
}
