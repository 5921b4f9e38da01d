/*
 * Abstract safe-parcelable user record; each subclass must supply its JSON form through toJson.
 */
package auth;

import org.json.JSONObject;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class UserInfo extends AbstractSafeParcelable {
    public abstract JSONObject toJson();
}
