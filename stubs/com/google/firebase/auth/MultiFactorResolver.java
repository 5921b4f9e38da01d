// Stand-in for firebase-auth's MultiFactorResolver (not served): a parcelable with no members of its own.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Declares none of firebase-auth's getHints, getSession or resolveSignIn.
 */
public abstract class MultiFactorResolver extends AbstractSafeParcelable {
}
