// Stand-in for an abstract firebase-auth base class (firebase-auth is not served); it declares nothing.
package m6;

public abstract class e_2 {
}
