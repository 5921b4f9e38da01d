/*
 * Marker interface that adds no members to SafeParcelable.
 */
package auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public interface CredentialMarker extends SafeParcelable {
}
