/*
 * Tests how AbtIntegrationHelper turns experiment maps into conditional user properties on an
 * analytics connector under the origin "frc". LocalAnalyticsConnector is built with a cap on how
 * many properties it keeps, and the first test uses that cap to show eviction. The second test
 * checks that a missing connector and an experiment map without a variant both fail with
 * AbtException.
 */
package app.abt.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.abt.AbtException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.analytics.connector.LocalAnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

public class AbtIntegrationHelperTest {
    /**
     * Builds the map shape the helper reads, with experimentId and variantId keys.
     */
    private static Map<String, String> experiment(String id, String variant) {
        Map<String, String> map = new HashMap<>();
        map.put("experimentId", id);
        map.put("variantId", variant);
        return map;
    }

    /**
     * Reduces properties to their names, which equal the experiment ids, so order can be compared.
     */
    private static List<String> names(List<ConditionalUserProperty> properties) {
        List<String> names = new ArrayList<>();
        for (ConditionalUserProperty property : properties) {
            names.add(property.name);
        }
        return names;
    }

    @Test
    public void replaceExperimentsKeepsListedOnesAndEvictsTheOldestAboveTheLimit() throws AbtException {
        LocalAnalyticsConnector connector = new LocalAnalyticsConnector(2);
        AbtIntegrationHelper helper = new AbtIntegrationHelper(null, connector, "frc");
        helper.replaceExperiments(Arrays.asList(experiment("a", "1"), experiment("b", "1")));

        // With a cap of 2, "a" goes because it is no longer listed. "b" is listed but is evicted
        // as the oldest once "c" and "d" join, which leaves "c" then "d".
        helper.replaceExperiments(Arrays.asList(experiment("b", "1"), experiment("c", "2"), experiment("d", "0")));

        assertEquals(Arrays.asList("c", "d"), names(connector.getConditionalUserProperties("frc", "")));
        helper.clearExperiments();
        // Clearing removes every property under the origin.
        assertEquals(Collections.emptyList(), connector.getConditionalUserProperties("frc", ""));
    }

    @Test
    public void missingConnectorOrMalformedExperimentFails() {
        assertThrows(AbtException.class, () -> new AbtIntegrationHelper(null, null, "frc").clearExperiments());
        Map<String, String> noVariant = new HashMap<>();
        noVariant.put("experimentId", "a");
        // A map without variantId makes the whole call fail rather than being skipped.
        assertThrows(AbtException.class, () -> new AbtIntegrationHelper(null, new LocalAnalyticsConnector(5), "frc")
                .replaceExperiments(Collections.singletonList(noVariant)));
    }
}
