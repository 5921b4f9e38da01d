/*
 * Holds an e-mail credential, either password-based or link-based, in final fields and writes it
 * to a Parcel under SafeParcel field ids 1 to 5. forUser derives a copy bound to a user's tenant.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An {@link AuthCredential} for e-mail sign-in, with a password or with a sign-in link.
 */
public class EmailCredential extends AuthCredential {
    public static final Parcelable.Creator<EmailCredential> CREATOR = new EmailCredentialCreator();

    private final String email;
    @Nullable
    private final String password;
    @Nullable
    private final String link;
    @Nullable
    private final String tenantId;
    private final boolean forLinking;

    EmailCredential(String email, @Nullable String password, @Nullable String link, @Nullable String tenantId,
                    boolean forLinking) {
        this.email = email;
        this.password = password;
        this.link = link;
        this.tenantId = tenantId;
        this.forLinking = forLinking;
    }

    /** A copy for the given user: it links to that user when one is signed in. */
    public EmailCredential forUser(@Nullable FirebaseUser user) {
        // With a user, the tenant comes from that user and forLinking is true. With null, the
        // stored tenant stays and forLinking becomes false, even if it was true.
        return new EmailCredential(email, password, link, user == null ? tenantId : user.getTenantId(), user != null);
    }

    public String getEmail() {
        return email;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    public boolean isForLinking() {
        return forLinking;
    }

    @NonNull
    @Override
    public String getProviderId() {
        return "password";
    }

    @NonNull
    @Override
    public String getSignInMethod() {
        // A link, when present, decides the method even if a password is also set; the provider id
        // stays password either way.
        return link == null ? "password" : "emailLink";
    }

    @Override
    public AuthCredential copy() {
        return new EmailCredential(email, password, link, tenantId, forLinking);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Ids 1 to 5 are this object's parcel layout; any reader must use the same ids for email,
        // password, link, tenant and linking flag.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, email, false);
        SafeParcelWriter.writeString(parcel, 2, password, false);
        SafeParcelWriter.writeString(parcel, 3, link, false);
        SafeParcelWriter.writeString(parcel, 4, tenantId, false);
        SafeParcelWriter.writeBoolean(parcel, 5, forLinking);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
