package app.auth;

import android.content.Context;
import android.os.Looper;

final class FirebaseAuthClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 d(Context context, Looper looper, r3.e_2 settings, Object obj,
            p3.d_2 callbacks, p3.h_2 failureListener) {
        // Unchecked cast. Options of any other type throw ClassCastException here.
        FirebaseApiOptions firebaseApiOptions = (FirebaseApiOptions) obj;
        return new FirebaseAuthClientImpl(context, looper, settings, firebaseApiOptions, callbacks, failureListener);
    }
}
