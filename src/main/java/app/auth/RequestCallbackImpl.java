package app.auth;

import auth.ForceResendingToken;

final class RequestCallbackImpl implements Action {
    private final String token;

    RequestCallbackImpl(AuthTask task, String str) {
        this.token = str;
    }

    @Override
    public final void apply(auth.StateCallback callback, Object... args) {
        // The stored token is passed with ForceResendingToken.newToken(). Any args are ignored.
        callback.onCodeSent(this.token, ForceResendingToken.newToken());
    }
}
