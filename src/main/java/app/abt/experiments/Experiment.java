/*
 * Turns one server-sent experiment map into an experiment that the analytics connector can
 * register. fromMap checks the map and builds the object. toConditionalUserProperty then writes
 * the experiment's id, its variant and its optional trigger into a ConditionalUserProperty with
 * the caller's origin. Nothing here changes after construction.
 */
package app.abt.experiments;

import com.google.firebase.abt.AbtException;

import java.util.Map;

import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

/**
 * One A/B experiment as the server sends it: its id, the variant this app instance is in, and the
 * optional event that activates it.
 */
final class Experiment {
    private final String experimentId;
    private final String variantId;
    private final String triggerEvent;

    private Experiment(String experimentId, String variantId, String triggerEvent) {
        this.experimentId = experimentId;
        this.variantId = variantId;
        this.triggerEvent = triggerEvent;
    }

    /**
     * Both experimentId and variantId must be present, or it throws AbtException with the whole
     * map in the message. A missing triggerEvent is allowed and is kept as null.
     */
    static Experiment fromMap(Map<String, String> map) throws AbtException {
        String experimentId = map.get("experimentId");
        String variantId = map.get("variantId");
        if (experimentId == null || variantId == null) {
            throw new AbtException("The experiment map is missing experimentId or variantId: " + map);
        }
        return new Experiment(experimentId, variantId, map.get("triggerEvent"));
    }

    String getExperimentId() {
        return experimentId;
    }

    /** The experiment as a conditional user property: its id as the name, its variant as the value. */
    ConditionalUserProperty toConditionalUserProperty(String origin) {
        ConditionalUserProperty property = new ConditionalUserProperty();
        property.origin = origin;
        property.name = experimentId;
        property.value = variantId;
        // This stays null for an experiment with no trigger event.
        property.triggerEventName = triggerEvent;
        return property;
    }
}
