package app.auth;

import auth.n_2;

final class RequestCallbackImpl implements Action {
    private final String token;

    RequestCallbackImpl(AuthTask task, String str) {
        this.token = str;
    }

    @Override
    public final void apply(auth.StateCallback tokenRequest, Object... args) {
        // The stored token is passed with n_2.R(). Any args are ignored.
        tokenRequest.onCodeSent(this.token, n_2.R());
    }
}
