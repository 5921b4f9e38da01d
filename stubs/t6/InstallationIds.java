// Stand-in for the SDK's installation id lookup (obfuscated t6.h_2). id(context) gives an id made once
// per installation and kept in the app's shared preferences.
package t6;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstallationIds {
    private InstallationIds() {}

    public static synchronized String id(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("installation", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
