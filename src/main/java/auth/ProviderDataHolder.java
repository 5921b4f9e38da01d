/*
 * Abstract source of a user's provider UserInfo list, returned by getMultiFactor.
 */
package auth;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class ProviderDataHolder {
    @NonNull
    public abstract List<UserInfo> getProviderData();
}
