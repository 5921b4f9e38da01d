/*
 * A credential without a provider: its provider id and its sign-in method are both the empty
 * string. writeToParcel opens an object header and closes it at once, so the parceled object holds
 * no fields. copy returns a fresh instance because there is no state to carry.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An {@link AuthCredential} with no fields.
 */
public class NullCredential extends AuthCredential {
    public static final Parcelable.Creator<NullCredential> CREATOR = new NullCredentialCreator();

    @NonNull
    @Override
    public String getProviderId() {
        return "";
    }

    @NonNull
    @Override
    public String getSignInMethod() {
        return "";
    }

    @Override
    public AuthCredential copy() {
        return new NullCredential();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
