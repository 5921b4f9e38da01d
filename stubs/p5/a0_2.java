// Stand-in for the obfuscated p5.a0_2: the SDK's one-method factory interface.
package p5;

public interface a0_2 {
    Object a();
}
