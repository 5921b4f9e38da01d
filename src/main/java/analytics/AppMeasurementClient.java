/*
 * Exposes the measurement client's operations through one class. The two static factories obtain a
 * MeasurementClient and ask it for its AppMeasurementClient. Each instance method passes its
 * arguments unchanged to the wrapped delegate and returns the delegate's result. No state is kept
 * beyond the delegate, so any checking, threading or caching is left to the delegate. The @Size
 * and @WorkerThread annotations are lint hints and are not enforced at runtime here.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.google.android.gms.internal.measurement.MeasurementClient;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper that forwards every call to the measurement client.
 */
public class AppMeasurementClient {

  /**
   * Receives every forwarded call; it is assigned once in the constructor and, being final, never
   * replaced.
   */
  private final MeasurementClient delegate;

  /**
   * Wraps a client supplied by the caller; the static factories instead take the instance that a
   * MeasurementClient hands back.
   */
  public AppMeasurementClient(MeasurementClient delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns whatever client the MeasurementClient for this context supplies rather than building a
   * wrapper here; callers must hold the network and wake-lock permissions listed in the
   * annotation.
   */
  @RequiresPermission(allOf = {
      "android.permission.INTERNET",
      "android.permission.ACCESS_NETWORK_STATE",
      "android.permission.WAKE_LOCK"
  })
  public static AppMeasurementClient getInstance(@NonNull Context context) {
    return MeasurementClient.getInstance(context)
        .getAppMeasurementClient();
  }

  /**
   * Like getInstance, but the client type, authority, web-origin permission and callbacks are
   * passed through to the MeasurementClient lookup; callbacks alone is not marked non-null.
   */
  @RequiresPermission(allOf = {
      "android.permission.INTERNET",
      "android.permission.ACCESS_NETWORK_STATE",
      "android.permission.WAKE_LOCK"
  })
  public static AppMeasurementClient getInstanceWithBundle(
      @NonNull Context context, @NonNull String clientType,
      @NonNull String developerAuthority, @NonNull String webOriginPermission,
      Bundle callbacks) {
    return MeasurementClient
        .getInstance(
            context,
            clientType,
            developerAuthority,
            webOriginPermission,
            callbacks)
        .getAppMeasurementClient();
  }

  public void clearSession(@NonNull @Size(min = 1) String originPackageName) {
    delegate.clearSession(originPackageName);
  }

  /**
   * actionName is annotated as 1 to 24 characters; hostName and additionalData may be null and are
   * forwarded as given.
   */
  public void logEvent(
      @NonNull @Size(min = 1, max = 24) String actionName, @Nullable String hostName,
      @Nullable Bundle additionalData) {
    delegate.logEvent(actionName, hostName, additionalData);
  }

  public void setUserId(@NonNull @Size(min = 1) String userID) {
    delegate.setUserId(userID);
  }

  public long getTimestamp() {
    return delegate.getTimestamp();
  }

  public String getAppId() {
    return delegate.getAppId();
  }

  @Nullable
  public String getAppInstanceId() {
    return delegate.getAppInstanceId();
  }

  /**
   * Annotated for worker threads only; namePrefix is limited to 1 to 23 characters, one fewer than
   * the prefix limit in getUserProperties.
   */
  @WorkerThread
  public List<Bundle> getConditionalUserProperties(
      @Nullable String originPackageName,
      @Nullable @Size(min = 1, max = 23) String namePrefix) {
    return delegate.getConditionalUserProperties(originPackageName, namePrefix);
  }

  @Nullable
  public String getGmpAppId() {
    return delegate.getGmpAppId();
  }

  @Nullable
  public String getCurrentScreenClass() {
    return delegate.getCurrentScreenClass();
  }

  @Nullable
  public String getCurrentScreenName() {
    return delegate.getCurrentScreenName();
  }

  /**
   * Annotated for worker threads only; the limit returned is whatever the delegate reports for
   * this package name.
   */
  @WorkerThread
  public int getMaxUserProperties(@NonNull @Size(min = 1) String originPackageName) {
    return delegate.getMaxUserProperties(originPackageName);
  }

  /**
   * filter is passed through unchanged, so its meaning is decided by the delegate.
   */
  @WorkerThread
  public Map<String, Object> getUserProperties(
      @Nullable String originPackageName,
      @Nullable @Size(min = 1, max = 24) String namePrefix, boolean filter) {
    return delegate.getUserProperties(originPackageName, namePrefix, filter);
  }

  public void setConditionalUserProperty(
      String originPackageName, String realtimeEventName, Bundle conditionalUserProperty) {
    delegate.setConditionalUserProperty(
        originPackageName, realtimeEventName, conditionalUserProperty);
  }

  /**
   * Shares the delegate's setEventParameters with parseEventParameters: here the flag is false and
   * the returned Bundle is dropped, while parseEventParameters passes true and returns it.
   */
  public void setDefaultEventParameters(Bundle defaultEventParameters) {
    delegate.setEventParameters(defaultEventParameters, false);
  }

  public Bundle parseEventParameters(Bundle eventParameters) {
    return delegate.setEventParameters(eventParameters, true);
  }

  public void setConsentSettings(@NonNull Bundle consentSettings) {
    delegate.setConsentSettings(consentSettings);
  }

  /**
   * Screen name and class may each be null or, per the annotations, 1 to 36 characters long.
   */
  public void setCurrentScreen(@NonNull Activity activity, @Nullable @Size(min = 1, max = 36)
      String screenName, @Nullable @Size(min = 1, max = 36) String screenClass) {
    delegate.setCurrentScreen(activity, screenName, screenClass);
  }

  public void setUserProperty(String originPackageName, String name, Object value) {
    delegate.setUserProperty(originPackageName, name, value);
  }
}
