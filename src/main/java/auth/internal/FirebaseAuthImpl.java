/*
 * Wraps FirebaseAuth in a final subclass built directly from a FirebaseApp.
 */
package auth.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public final class FirebaseAuthImpl extends FirebaseAuth {

    public FirebaseAuthImpl(final FirebaseApp app) {
        super(app);
    }
}
