package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.MultiFactorResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.MultiFactorResolver;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are written to the parcel under ids 1 to 5 in the order of writeToParcel; the creator
 * must read the same ids.
 */
public final class ParcelableUserBundle extends MultiFactorResolver {

    public static final Parcelable.Creator<ParcelableUserBundle> CREATOR =
            new UserBundleCreator();

    /** An internal list of user info objects. */
    private final List<PhoneMultiFactorInfo> userInfos;
    /** An internal user profile. */
    private final ProviderUserInfo profile;
    /** An internal app name. */
    private final String appName;
    /** An internal credential object. */
    private final auth.IdpCredential credential;
    /** An internal user object. */
    private final FirebaseUserImpl user;

    // A generic constructor to create the bundle.
    public ParcelableUserBundle(final List<PhoneMultiFactorInfo> userInfos,
                                final ProviderUserInfo profile,
                                final String appName,
                                @Nullable final auth.IdpCredential credential,
                                @Nullable final FirebaseUserImpl user) {
        // The caller's list is copied, not kept, and only PhoneMultiFactorInfo entries survive, even if the list
        // holds other types at runtime.
        this.userInfos = new ArrayList<>();

        for (final auth.UserInfo datum : userInfos) {
            if (datum instanceof PhoneMultiFactorInfo) {
                this.userInfos.add((PhoneMultiFactorInfo) datum);
            }
        }

        this.profile = Preconditions.checkNotNull(profile);
        this.appName = Preconditions.checkNotEmpty(appName);

        // credential and user may both be null.
        this.credential = credential;
        this.user = user;
    }

    /** Creates a bundle from a response. */
    public static ParcelableUserBundle
    fromResponse(final MultiFactorResponse response,
                 final FirebaseAuth auth,
                 @Nullable final auth.FirebaseUser user) {
        // The same response.getFactors() list feeds both the adopted list and ProviderUserInfo, which
        // filters it again.
        final List<auth.UserInfo> candidates = response.getFactors();
        final List<PhoneMultiFactorInfo> adopted = new ArrayList<>();

        for (final auth.UserInfo candidate : candidates) {
            if (candidate instanceof PhoneMultiFactorInfo) {
                adopted.add((PhoneMultiFactorInfo) candidate);
            }
        }

        // user must be a FirebaseUserImpl or null; any other auth.FirebaseUser makes the cast throw
        // ClassCastException.
        return new ParcelableUserBundle(
                adopted,
                ProviderUserInfo.fromUserInfos(
                        response.getFactors(),
                        response.getSession()),
                auth.getApp().getName(),
                response.getCredential(),
                (FirebaseUserImpl) user);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        final int l = SafeParcelWriter.beginObjectHeader(parcel);

        // Ids here must match the cases read by UserBundleCreator.
        SafeParcelWriter.writeTypedList(parcel, 1, this.userInfos, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.profile, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.appName, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.credential, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.user, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, l);
    }

}
