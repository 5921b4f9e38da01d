package auth.internal;

import java.util.List;
import com.google.android.gms.common.internal.Preconditions;

/** A holder for a user's multi-factor info data. */
public final class UserMfaInfoProvider extends auth.ProviderDataHolder {

    /** An internal user. */
    private final FirebaseUserImpl user;

    public UserMfaInfoProvider(final FirebaseUserImpl user) {
        Preconditions.checkNotNull(user);
        this.user = user;
    }

    /** {@inheritDoc} */
    @Override
    public final List<auth.UserInfo> getProviderData() {
        // Reads through to the user on every call, so later changes to the user's infos are seen.
        return user.getMfaInfos();
    }
}
