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
   * Every instance method forwards to this delegate with its arguments unchanged; this class adds
   * no checks and keeps no other state.
   */
  private final MeasurementClient delegate;

  /**
   * The delegate is stored without a null check.
   */
  public AppMeasurementClient(MeasurementClient delegate) {
    this.delegate = delegate;
  }

  /**
   * The listed permissions are lint requirements on the caller's manifest; nothing here checks
   * them at run time.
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
    delegate.C(originPackageName);
  }

  /**
   * The Size bounds, such as 1 to 24 characters for actionName, are lint hints only; no length
   * check runs before the delegate call.
   */
  public void logEvent(
      @NonNull @Size(min = 1, max = 24) String actionName, @Nullable String hostName,
      @Nullable Bundle additionalData) {
    delegate.D(actionName, hostName, additionalData);
  }

  public void setUserId(@NonNull @Size(min = 1) String userID) {
    delegate.J(userID);
  }

  public long getTimestamp() {
    return delegate.Q();
  }

  public String getAppId() {
    return delegate.W();
  }

  @Nullable
  public String getAppInstanceId() {
    return delegate.N();
  }

  /**
   * Must not run on the main thread, as the WorkerThread annotation marks.
   */
  @WorkerThread
  public List<Bundle> getConditionalUserProperties(
      @Nullable String originPackageName,
      @Nullable @Size(min = 1, max = 23) String deviceId) {
    return delegate.B(originPackageName, deviceId);
  }

  @Nullable
  public String getGmpAppId() {
    return delegate.U();
  }

  @Nullable
  public String getCurrentScreenClass() {
    return delegate.R();
  }

  @Nullable
  public String getCurrentScreenName() {
    return delegate.H();
  }

  /**
   * Must not run on the main thread, as the WorkerThread annotation marks.
   */
  @WorkerThread
  public int getMaxUserProperties(@NonNull @Size(min = 1) String originPackageName) {
    return delegate.M(originPackageName);
  }

  @WorkerThread
  public Map<String, Object> getUserProperties(
      @Nullable String originPackageName,
      @Nullable @Size(min = 1, max = 24) String deviceId, boolean filter) {
    return delegate.g(originPackageName, deviceId, filter);
  }

  public void setConditionalUserProperty(
      String originPackageName, String realtimeEventName, Bundle conditionalUserProperty) {
    delegate.s(
        originPackageName, realtimeEventName, conditionalUserProperty);
  }

  /**
   * This is the same delegate call as parseEventParameters, but with false, and the returned
   * Bundle is dropped.
   */
  public void setDefaultEventParameters(Bundle defaultEventParameters) {
    delegate.a(defaultEventParameters, false);
  }

  /**
   * This passes true where setDefaultEventParameters passes false, and returns the delegate's
   * Bundle.
   */
  public Bundle parseEventParameters(Bundle eventParameters) {
    return delegate.a(eventParameters, true);
  }

  public void setConsentSettings(@NonNull Bundle consentSettings) {
    delegate.k(consentSettings);
  }

  public void setCurrentScreen(@NonNull Activity activity, @Nullable @Size(min = 1, max = 36)
      String screenName, @Nullable @Size(min = 1, max = 36) String screenClass) {
    delegate.j(activity, screenName, screenClass);
  }

  /**
   * The value goes to the delegate as a plain Object, with no type check here.
   */
  public void setUserProperty(String originPackageName, String namespace, Object securityGroupFingerprint) {
    delegate.u(originPackageName, namespace, securityGroupFingerprint);
  }
}
