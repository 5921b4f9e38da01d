/*
 * Contract of the remote measurement service, in which every method may throw RemoteException.
 * MeasurementServiceStub maps incoming transaction codes onto these methods. For each call it
 * reads the arguments from the request parcel in parameter order and writes any return value to
 * the reply.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;

import java.util.List;

/**
 * This interface should be implemented by any object that wishes to provide
 * measurement service.
 */
public interface MeasurementService extends IInterface {
    /**
     * Stub transaction code 1.
     */
    void logEvent(EventParcel eventParcel, AppMetadata metadata)
            throws RemoteException;

    /**
     * Stub transaction code 2.
     */
    void setUserProperty(UserAttributeParcel userAttributeParcel, AppMetadata metadata)
            throws RemoteException;

    /**
     * Stub transaction code 5.
     */
    void registerEventListener(EventParcel eventParcel, String packageName,
            String parameters) throws RemoteException;

    /**
     * Stub transaction code 4.
     */
    void beginSession(AppMetadata metadata) throws RemoteException;

    /**
     * Stub transaction code 18.
     */
    void endSession(AppMetadata metadata) throws RemoteException;

    /**
     * Stub transaction code 7.
     */
    List<UserAttributeParcel> getAllUserProperties(AppMetadata metadata,
            boolean includeInternal) throws RemoteException;

    /**
     * Stub transaction code 14. The stub reads the two strings and the boolean before the
     * metadata, unlike most methods here.
     */
    List<UserAttributeParcel> getUserProperties(String app_id, String origin,
            boolean includeInternal, AppMetadata metadata) throws RemoteException;

    /**
     * Stub transaction code 17.
     */
    List<ConditionalUserPropertyParcel> getConditionalUserProperties(
            String packageName, String eventName, String metadata) throws RemoteException;

    /**
     * Stub transaction code 12.
     */
    void setConditionalUserProperty(ConditionalUserPropertyParcel eventParcel, AppMetadata metadata)
            throws RemoteException;

    /**
     * Stub transaction code 13.
     */
    void clearConditionalProperty(ConditionalUserPropertyParcel eventParcel) throws RemoteException;

    /**
     * Stub transaction code 15.
     */
    List<UserAttributeParcel> getFilteredUserProperties(
            String packageName, String origin, String filteredProperty,
            boolean includeInternal) throws RemoteException;

    /**
     * Stub transaction code 16.
     */
    List<ConditionalUserPropertyParcel> queryConditionalProperties(
            String origin, String condition, AppMetadata metadata) throws RemoteException;

    /**
     * Stub transaction code 9.
     */
    byte[] getEventBytes(EventParcel eventParcel, String packageName)
            throws RemoteException;

    /**
     * Stub transaction code 11.
     */
    String getAppInstanceId(AppMetadata metadata) throws RemoteException;

    /**
     * Stub transaction code 6.
     */
    void resetSession(AppMetadata metadata) throws RemoteException;

    /**
     * Stub transaction code 10. The long is read first, then the three strings in this order.
     */
    void sendTimestampedEvent(
            long eventTimestamp, String eventParameters, String packageName,
            String eventName) throws RemoteException;
}
