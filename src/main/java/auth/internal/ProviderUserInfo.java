package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ProviderUserInfo extends m6.s_2 {

    public static final Parcelable.Creator<ProviderUserInfo> CREATOR =
            new ProviderUserInfoCreator();

    @Nullable
    private List<m6.v_2> userInfos;
    @Nullable
    private String name;
    @Nullable
    private String providerId;

    private ProviderUserInfo() {
    }

    /**
     * Keeps only the m6.v_2 entries of userInfos and leaves name null.
     */
    public static ProviderUserInfo
    fromUserInfos(final List<auth.UserInfo> userInfos,
                  final String providerId) {
        r3.u_2.k(userInfos);
        r3.u_2.g(providerId);

        final ProviderUserInfo info = new ProviderUserInfo();
        info.userInfos = new ArrayList<>();

        for (final auth.UserInfo userInfo : userInfos) {
            if (userInfo instanceof m6.v_2) {
                info.userInfos.add((m6.v_2) userInfo);
            }
        }

        info.providerId = providerId;
        return info;
    }

    @Override
    public final void
    writeToParcel(final Parcel parcel, final int flags) {
        final int l = s3.b_2.a(parcel);

        // Ids are 1 for name, 2 for providerId and 3 for userInfos; the creator must read these
        // same ids.
        s3.b_2.p(parcel, 1, this.name, false);
        s3.b_2.p(parcel, 2, this.providerId, false);
        s3.b_2.t(parcel, 3, this.userInfos, false);
        s3.b_2.b(parcel, l);
    }

    /**
     * Stores the list as given, with no filtering or copying, unlike fromUserInfos.
     */
    ProviderUserInfo(final String name,
                     final String providerId,
                     final List<m6.v_2> userInfos) {
        this.name = name;
        this.providerId = providerId;
        this.userInfos = userInfos;
    }

}
