// Stand-in for the obfuscated core.state.a_2: Kotlin's AbstractPlatformRandom (internal in the stdlib),
// an AppState whose values come from the java.util.Random that c() gives.
package core.state

abstract class a_2 : AppState() {
    abstract fun c(): java.util.Random

    override fun level(): Int = c().nextInt()
}
