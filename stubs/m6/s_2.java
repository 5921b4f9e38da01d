// Stand-in for firebase-auth's MultiFactorSession (not served): a parcelable with no members of its own.
package m6;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class s_2 extends AbstractSafeParcelable {
}
