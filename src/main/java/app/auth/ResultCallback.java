/*
 * Delivers an operation's result together with its accompanying Status.
 */
package app.auth;

import com.google.android.gms.common.api.Status;

interface ResultCallback<ResultT> {
    void onResult(ResultT result, Status status);
}
