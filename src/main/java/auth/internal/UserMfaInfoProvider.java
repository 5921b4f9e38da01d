package auth.internal;

import java.util.List;

/** A holder for a user's multi-factor info data. */
public final class UserMfaInfoProvider extends auth.ProviderDataHolder {

    /** An internal user. */
    private final FirebaseUserImpl user;

    public UserMfaInfoProvider(final FirebaseUserImpl user) {
        r3.u_2.k(user);
        this.user = user;
    }

    /** {@inheritDoc} */
    @Override
    public final List<auth.UserInfo> getProviderData() {
        // Reads through to the user on every call, so later changes to the user's infos are seen.
        return user.getMfaInfos();
    }
}
