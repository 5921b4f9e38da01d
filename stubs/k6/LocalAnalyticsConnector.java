// Stand-in for Analytics behind the AnalyticsConnector (not served): keeps the conditional user properties in
// memory, oldest first, up to a maximum per origin.
package k6;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LocalAnalyticsConnector implements a_2 {
    private final List<c_2> properties = new ArrayList<>();
    private final int maxUserProperties;

    public LocalAnalyticsConnector(int maxUserProperties) {
        this.maxUserProperties = maxUserProperties;
    }

    @Override
    public synchronized void c(c_2 property) {
        properties.add(property);
    }

    @Override
    public synchronized List<c_2> a0(String origin, String namePrefix) {
        List<c_2> found = new ArrayList<>();
        for (c_2 property : properties) {
            if (property.a.equals(origin) && property.b.startsWith(namePrefix)) {
                found.add(property);
            }
        }
        return found;
    }

    @Override
    public int Y(String origin) {
        return maxUserProperties;
    }

    @Override
    public synchronized void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        properties.removeIf(property -> property.b.equals(name));
    }
}
