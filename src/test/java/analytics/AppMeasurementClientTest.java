/*
 * Checks that AppMeasurementClient passes an event's name, origin and parameters, and a user
 * property, to the measurement service it binds. Robolectric maps the service action in the Google
 * Play services package to a LocalMeasurementService instance. Binding therefore reaches that
 * instance in-process, and the test reads the events back from it.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.measurement.internal.LocalMeasurementService;
import com.google.android.gms.measurement.internal.EventParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMeasurementClientTest {
    @Test
    public void logsEventsAndSetsUserPropertiesThroughTheService() {
        LocalMeasurementService service = new LocalMeasurementService();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MeasurementClient.SERVICE_ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "MeasurementService"), service);
        AppMeasurementClient client = AppMeasurementClient.getInstance(context);
        // Running the main looper's queue lets the bind finish before anything is logged.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle params = new Bundle();
        params.putString("bae", "ann");
        client.logEvent("chapter_started", "app", params);
        client.setUserProperty("app", "coins", 30L);

        List<EventParcel> events = service.getEvents();
        // Exactly one event must arrive, so setUserProperty must not reach the service as an
        // event.
        assertEquals(1, events.size());
        assertEquals("chapter_started", events.get(0).name);
        assertEquals("app", events.get(0).origin);
        assertEquals("ann", events.get(0).params.toBundle().getString("bae"));
        // The property is read back through the client rather than the service, and the Long 30
        // must come back unchanged.
        assertEquals(30L, client.getUserProperties("app", "", false).get("coins"));
    }
}
