/*
 * Option objects for a Google API client, whose clone returns whatever the subclass's copy method
 * builds.
 */
package app.auth;

public abstract class AbstractOptions implements com.google.android.gms.common.api.Api.ApiOptions, Cloneable {
    boolean enabled;

    public abstract AbstractOptions copy();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
