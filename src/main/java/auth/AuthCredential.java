package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Abstract credential used for authentication.
 */
public abstract class AuthCredential extends AbstractSafeParcelable {
    /**
     * This constructor is package-private, so only classes in this package can subclass it.
     */
    AuthCredential() {
    }

    /**
     * Returns the provider id.
     */
    @NonNull
    public abstract String getProviderId();

    /**
     * Returns the sign-in method.
     */
    @NonNull
    public abstract String getSignInMethod();

    public abstract AuthCredential copy();
}
