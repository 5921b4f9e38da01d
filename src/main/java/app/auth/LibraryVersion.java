/*
 * Looks up the firebase-auth library version and reports "-1" when the lookup gives null, an empty
 * string or "UNKNOWN", so callers always get a non-empty string.
 */
package app.auth;

import android.text.TextUtils;


public final class LibraryVersion {
    public static String getLibraryVersion() {
        return getVersionFor("firebase-auth");
    }

    private static String getVersionFor(String libraryName) {
        String version = com.google.android.gms.common.internal.LibraryVersion.getInstance().getVersion(libraryName);
        if (TextUtils.isEmpty(version) || version.equals("UNKNOWN")) {
            version = "-1";
        }
        return version;
    }
}
