/*
 * Extends Function<R> so implementations can be called like lambdas: f(a, b, c, d).
 */
package functions

/**
 * A four-argument function.
 */
interface QuadFunction<P1, P2, P3, P4, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
