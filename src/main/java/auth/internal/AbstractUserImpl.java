/*
 * Declares a final subclass of m6.e_2 that adds no members of its own.
 */
package auth.internal;

public final class AbstractUserImpl extends m6.e_2 {
}
