// Stand-in for play-services-measurement's binder stub base (not served): the same local Binder as
// firebase-auth's stub base, which checks the interface token and hands each transaction to A.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.firebase_auth.a_2;

public class l1_2 extends a_2 {
    protected l1_2(String descriptor) {
        super(descriptor);
    }
}
