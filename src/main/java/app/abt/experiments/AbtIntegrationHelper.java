package app.abt.experiments;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.firebase.abt.AbtException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

/**
 * Keeps the active experiments, stored as conditional user properties, in sync through the
 * analytics connector.
 */
public class AbtIntegrationHelper {

  private final AnalyticsConnector analyticsConnector;
  private final String originName;

  // Cache the max user properties value, so we don't have to keep contacting Analytics to
  // refetch the same value.
  @Nullable private Integer maxUserProperties;

  /**
   * A null analyticsConnector is accepted here; the public methods then fail with AbtException
   * from checkAnalyticsAvailable.
   */
  public AbtIntegrationHelper(Context context, AnalyticsConnector analyticsConnector,
      String originName) {
    this.analyticsConnector = analyticsConnector;
    this.originName = originName;
    this.maxUserProperties = null;
  }

  private void setConditionalProperty(ConditionalUserProperty property) {
    analyticsConnector.setConditionalUserProperty(property);
  }

  /**
   * Sets each experiment in list order while keeping the count at or below getMaxUserProperties,
   * evicting the earliest properties first. The deque starts with the properties read after any
   * clears, so those are evicted before ones set in this call.
   */
  private void applyExperiments(List<Experiment> experimentsToApply) {

    Deque<ConditionalUserProperty> currentProperties = new ArrayDeque<>(
        getConditionalProperties());

    int maxProperties = getMaxUserProperties();

    for (Experiment experiment : experimentsToApply) {
      // Drop the oldest properties until there is room for a new one.
      while (currentProperties.size() >= maxProperties) {
        // pollFirst takes from the head: the properties as they were read, then the ones appended
        // below.
        ConditionalUserProperty oldestProperty = currentProperties.pollFirst();
        clearProperty(oldestProperty.name);
      }
      ConditionalUserProperty newProperty = experiment.toConditionalUserProperty(originName);
      setConditionalProperty(newProperty);
      // Appended at the tail, so a property set in this call counts toward the limit and is
      // evicted only after everything before it.
      currentProperties.offer(newProperty);
    }
  }

  /**
   * All maps are parsed before any property changes, so an AbtException from one entry leaves the
   * current experiments untouched.
   */
  private static List<Experiment> parseExperiments(List<Map<String, String>> serializedExperiments)
      throws AbtException {
    List<Experiment> experiments = new ArrayList<>();

    for (Map<String, String> serializedExperiment : serializedExperiments) {
      experiments.add(Experiment.fromMap(serializedExperiment));
    }
    return experiments;
  }

  @WorkerThread
  private List<ConditionalUserProperty> getConditionalProperties() {
    return analyticsConnector.getConditionalUserProperties(originName, "");
  }

  private ArrayList<Experiment> excludeExperiments(List<Experiment> experiments,
      Set<String> keysToRemove) {
    ArrayList<Experiment> experimentsToKeep = new ArrayList<>();

    for (Experiment experiment : experiments) {
      if (!keysToRemove.contains(experiment.getExperimentId())) {
        experimentsToKeep.add(experiment);
      }
    }
    return experimentsToKeep;
  }

  private ArrayList<ConditionalUserProperty> excludeProperties(
      List<ConditionalUserProperty> properties, Set<String> keysToRemove) {
    ArrayList<ConditionalUserProperty> propertiesToKeep = new ArrayList<>();

    for (ConditionalUserProperty property : properties) {
      if (!keysToRemove.contains(property.name)) {
        propertiesToKeep.add(property);
      }
    }
    return propertiesToKeep;
  }

  @WorkerThread
  private int getMaxUserProperties() {
    if (maxUserProperties == null) {
      // Fetched on first use and kept for the life of this helper; later changes to the limit are
      // not seen.
      maxUserProperties = analyticsConnector.getMaxUserProperties(originName);
    }
    return maxUserProperties;
  }

  private void clearProperty(String propertyName) {
    analyticsConnector.clearConditionalUserProperty(propertyName, null, null);
  }

  private void clearProperties(Collection<ConditionalUserProperty> propertiesToClear) {
    for (ConditionalUserProperty property : propertiesToClear) {
      clearProperty(property.name);
    }
  }

  /**
   * An empty list clears everything. Otherwise properties whose name is not an incoming experiment id
   * are cleared, and only experiments whose id matches no existing name are set; ones already present
   * are left as they are.
   */
  private void updateExperiments(List<Experiment> experimentList) throws AbtException {

    if (experimentList.isEmpty()) {
      clearExperiments();
      return;
    }

    Set<String> updatedExperimentNames = new HashSet<>();
    for (Experiment experiment : experimentList) {
      updatedExperimentNames.add(experiment.getExperimentId());
    }
    List<ConditionalUserProperty> conditionalUserProperties = getConditionalProperties();

    Set<String> existingExperimentNames = new HashSet<>();
    for (ConditionalUserProperty property : conditionalUserProperties) {
      existingExperimentNames.add(property.name);
    }

    // Clear existing experiments missing from the updated list, then set only the new ones.
    clearProperties(
        excludeProperties(conditionalUserProperties, updatedExperimentNames));
    // Clearing comes first so the freed slots are available; applyExperiments reads the properties
    // again and sees only what survived.
    applyExperiments(excludeExperiments(experimentList, existingExperimentNames));
  }

  private void checkAnalyticsAvailable() throws AbtException {
    if (analyticsConnector == null) {
      throw new AbtException("The Analytics SDK is not available. Please check that "
          + "the Analytics SDK is included in your app dependencies.");
    }
  }

  /** Clear all active experiments. */
  @WorkerThread
  public void clearExperiments() throws AbtException {
    checkAnalyticsAvailable();
    clearProperties(getConditionalProperties());
  }

  /**
   * Replace all existing experiments with the given {@code replacementExperiments}.
   */
  @WorkerThread
  public void replaceExperiments(List<Map<String, String>> replacementExperiments)
      throws AbtException {
    checkAnalyticsAvailable();
    // Checked after the connector, so a missing connector is reported first even for a null list.
    if (replacementExperiments == null) {
      throw new IllegalArgumentException("The replacementExperiments list is null.");
    }
    updateExperiments(parseExperiments(replacementExperiments));
  }
}
