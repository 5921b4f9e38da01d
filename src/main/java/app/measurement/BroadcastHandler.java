/*
 * Interface with the same onReceive and goAsync signatures as BroadcastReceiver.
 */
package app.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface BroadcastHandler {
    BroadcastReceiver.PendingResult goAsync();
    void onReceive(Context context, Intent intent);
}
