package auth;

import org.json.JSONObject;

import safeparcel.AbstractSafeParcelable;

/**
 * Subclasses must supply their own JSON form.
 */
public abstract class UserInfo extends AbstractSafeParcelable {
    public abstract JSONObject toJson();
}
