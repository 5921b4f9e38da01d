/*
 * Holds an e-mail address and a password for the "password" provider and parcels them as field ids
 * 1 and 2. The constructor is package-private, so only code in the auth package builds instances.
 * copy makes a new credential over the same two strings.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An {@link AuthCredential} for e-mail and password sign-in.
 */
public class PasswordCredential extends AuthCredential {
    public static final Parcelable.Creator<PasswordCredential> CREATOR = new PasswordCredentialCreator();

    private final String email;
    private final String password;

    PasswordCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    @NonNull
    @Override
    public String getProviderId() {
        return "password";
    }

    @NonNull
    @Override
    public String getSignInMethod() {
        return "password";
    }

    @Override
    public AuthCredential copy() {
        return new PasswordCredential(email, password);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null e-mail or password is left out of the parcel entirely
        // rather than written as an empty field.
        SafeParcelWriter.writeString(parcel, 1, email, false);
        SafeParcelWriter.writeString(parcel, 2, password, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
