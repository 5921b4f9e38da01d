// Stand-in for play-services-measurement's binder stub base (not served): the same local Binder as
// firebase-auth's stub base, which checks the interface token and hands each transaction to dispatchTransaction.
package com.google.android.gms.internal.measurement;

public class BaseStub extends com.google.android.gms.internal.firebase_auth.BaseStub {
    protected BaseStub(String descriptor) {
        super(descriptor);
    }
}
