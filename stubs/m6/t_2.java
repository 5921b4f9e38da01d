// Stand-in for firebase-auth's MultiFactorResolver (not served): a parcelable with no members of its own.
package m6;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class t_2 extends AbstractSafeParcelable {
}
