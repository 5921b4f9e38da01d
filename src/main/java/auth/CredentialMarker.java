package auth;

import safeparcel.ParcelableMarker;

/**
 * Declares no members; it only marks implementing types.
 */
public interface CredentialMarker extends ParcelableMarker {
}
