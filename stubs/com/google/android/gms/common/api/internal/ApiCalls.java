// Stand-in for the part of Play services' GoogleApiManager that runs a TaskApiCall on a connected client:
// there is no Play services process here, so the call runs at once on the client it is given.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ApiCalls {
    public static <A extends Api.AnyClient, R> Task<R> run(TaskApiCall<A, R> call, A client) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            call.doExecute(client, source);
        } catch (RemoteException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
