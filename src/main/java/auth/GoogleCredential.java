/*
 * Carries a Google sign-in's ID token and access token, either of which may be null, across
 * process boundaries and into a sign-in request. writeToParcel stores them under field ids 1 and
 * 2, and CREATOR reads them back by those same ids, so the two must keep the numbers in step.
 * toAssertionRequest puts both tokens, the fixed provider id and an optional tenant into a
 * VerifyAssertionRequest and fills its other slots with null.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth.VerifyAssertionRequest;

/**
 * An {@link AuthCredential} for the google.com provider: a Google ID token and/or access token.
 */
public class GoogleCredential extends AuthCredential {
    public static final Parcelable.Creator<GoogleCredential> CREATOR = new Parcelable.Creator<GoogleCredential>() {
        @Override
        public GoogleCredential createFromParcel(Parcel parcel) {
            // Fields may arrive in any order, and a token whose field never appears stays at its
            // null default.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String idToken = null;
            String accessToken = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        idToken = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        accessToken = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        // Ids other than 1 and 2 are skipped by the size in their header, so a
                        // parcel carrying extra fields still reads.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Throws unless reading stopped exactly at the end recorded in the object header.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GoogleCredential(idToken, accessToken);
        }

        @Override
        public GoogleCredential[] newArray(int size) {
            return new GoogleCredential[size];
        }
    };

    @Nullable
    private final String idToken;
    @Nullable
    private final String accessToken;

    public GoogleCredential(@Nullable String idToken, @Nullable String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public static VerifyAssertionRequest toAssertionRequest(@NonNull GoogleCredential credential, @Nullable String tenantId) {
        return new VerifyAssertionRequest(credential.idToken, credential.accessToken, credential.getProviderId(), null, null, null, tenantId, null);
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public String getAccessToken() {
        return accessToken;
    }

    @NonNull
    @Override
    public String getProviderId() {
        return "google.com";
    }

    @NonNull
    @Override
    public String getSignInMethod() {
        return "google.com";
    }

    @Override
    public AuthCredential copy() {
        // A new instance over the same token strings, which can be shared because String is
        // immutable.
        return new GoogleCredential(idToken, accessToken);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null token writes no field at all, and the reader's null default
        // restores it; for example, a credential with only an access token parcels just field 2.
        SafeParcelWriter.writeString(parcel, 1, idToken, false);
        SafeParcelWriter.writeString(parcel, 2, accessToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
