/*
 * Returns the installation id from InstallationIds.id, calling it only on the first getId. The
 * fetched flag keeps a null result cached too, so later calls never ask again.
 */
package app.installation;

import android.content.Context;

import t6.InstallationIds;

public class InstallationIdProvider implements IdProvider {

    private final Context context;
    private boolean fetched = false;
    private String cachedId;

    public InstallationIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        if (!fetched) {
            cachedId = InstallationIds.id(context);
            fetched = true;
        }
        if (cachedId != null) {
            return cachedId;
        }
        return null;
    }
}
