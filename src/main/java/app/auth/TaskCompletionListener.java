/*
 * Bridges an operation's result callback to a Play services TaskCompletionSource, so that callers
 * waiting on the task see what the operation reported.
 */
package app.auth;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes an operation's task: with the result, or with an {@link ApiException} for a failed status.
 */
final class TaskCompletionListener<ResultT> implements ResultCallback<ResultT> {
    private final AuthOperation<ResultT, ?> operation;
    private final TaskCompletionSource<ResultT> source;

    TaskCompletionListener(AuthOperation<ResultT, ?> operation, TaskCompletionSource<ResultT> source) {
        this.operation = operation;
        this.source = source;
    }

    @Override
    public void onResult(ResultT result, Status status) {
        // A null status means success, even with a null result; any non-null status fails the
        // task, whatever its code.
        if (status == null) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }
}
