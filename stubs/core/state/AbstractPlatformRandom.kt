// Stand-in for Kotlin's AbstractPlatformRandom (internal in the stdlib),
// an AppState whose values come from the java.util.Random that impl() gives.
package core.state

abstract class AbstractPlatformRandom : AppState() {
    abstract fun impl(): java.util.Random

    override fun level(): Int = impl().nextInt()
}
