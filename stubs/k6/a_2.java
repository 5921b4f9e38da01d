// Stand-in for firebase-measurement-connector's AnalyticsConnector (not served): the conditional user
// properties that Analytics keeps, per origin.
package k6;

import android.os.Bundle;

import java.util.List;

public interface a_2 {
    void c(c_2 property);

    List<c_2> a0(String origin, String namePrefix);

    int Y(String origin);

    void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams);

    /** A conditional user property: origin, name, value and the event that triggers it. */
    class c_2 {
        public String a;
        public String b;
        public Object c;
        public String d;
    }
}
