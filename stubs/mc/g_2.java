// Stand-in for the obfuscated name mc.g_2 (Kotlin's kotlin.jvm.internal.DefaultConstructorMarker):
// the unused marker parameter of the session-recording SDK's default-argument constructors.
package mc;

public final class g_2 {
    private g_2() {}
}
