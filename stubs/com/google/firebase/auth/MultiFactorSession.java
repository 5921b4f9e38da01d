// Stand-in for firebase-auth's MultiFactorSession (not served): a parcelable with no members of its own.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class MultiFactorSession extends AbstractSafeParcelable {
}
