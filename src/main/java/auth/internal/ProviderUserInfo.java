/*
 * Holds a multi-factor session as a name, a provider id and a list of phone factor infos, written
 * as safe-parcel fields 1 to 3. fromUserInfos builds one from a mixed info list, while the
 * package-private constructor sets all three fields exactly as given.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.MultiFactorSession;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

public final class ProviderUserInfo extends MultiFactorSession {

    public static final Parcelable.Creator<ProviderUserInfo> CREATOR =
            new ProviderUserInfoCreator();

    @Nullable
    private List<PhoneMultiFactorInfo> userInfos;
    @Nullable
    private String name;
    @Nullable
    private String providerId;

    /**
     * Used only by fromUserInfos, which fills in the fields after construction.
     */
    private ProviderUserInfo() {
    }

    /**
     * Keeps only the PhoneMultiFactorInfo entries of userInfos and leaves name null.
     */
    public static ProviderUserInfo
    fromUserInfos(final List<auth.UserInfo> userInfos,
                  final String providerId) {
        Preconditions.checkNotNull(userInfos);
        // A null or empty provider id is rejected before any object is built.
        Preconditions.checkNotEmpty(providerId);

        final ProviderUserInfo info = new ProviderUserInfo();
        info.userInfos = new ArrayList<>();

        for (final auth.UserInfo userInfo : userInfos) {
            // Entries of any other UserInfo type are dropped; for example, a list of two phone
            // infos and one other info yields two entries.
            if (userInfo instanceof PhoneMultiFactorInfo) {
                info.userInfos.add((PhoneMultiFactorInfo) userInfo);
            }
        }

        info.providerId = providerId;
        return info;
    }

    @Override
    public final void
    writeToParcel(final Parcel parcel, final int flags) {
        final int l = SafeParcelWriter.beginObjectHeader(parcel);

        // The name is written even when null, as it is for every object built by fromUserInfos.
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeString(parcel, 2, this.providerId, false);
        SafeParcelWriter.writeTypedList(parcel, 3, this.userInfos, false);
        SafeParcelWriter.finishObjectHeader(parcel, l);
    }

    ProviderUserInfo(final String name,
                     final String providerId,
                     final List<PhoneMultiFactorInfo> userInfos) {
        this.name = name;
        this.providerId = providerId;
        this.userInfos = userInfos;
    }

}
