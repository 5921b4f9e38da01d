package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.f9_2;
import com.google.android.gms.measurement.internal.l9_2;
import com.google.android.gms.measurement.internal.o_2;
import com.google.android.gms.measurement.internal.u9_2;

import java.util.List;

/**
 * This interface should be implemented by any object that wishes to provide
 * measurement service.
 */
public interface MeasurementService extends IInterface {
    /**
     * Each method has a fixed transaction code in MeasurementServiceStub. Parameter order here is
     * the order the stub reads them from the parcel.
     */
    void logEvent(o_2 eventParcel, l9_2 metadata)
            throws RemoteException;

    void setUserProperty(f9_2 userAttributeParcel, l9_2 metadata)
            throws RemoteException;

    void registerEventListener(o_2 eventParcel, String packageName,
            String parameters) throws RemoteException;

    void beginSession(l9_2 metadata) throws RemoteException;

    void endSession(l9_2 metadata) throws RemoteException;

    List<f9_2> getAllUserProperties(l9_2 metadata,
            boolean includeInternal) throws RemoteException;

    /**
     * Unlike getAllUserProperties, the boolean comes third and metadata last, matching the stub's
     * reads for code 14.
     */
    List<f9_2> getUserProperties(String app_id, String origin,
            boolean includeInternal, l9_2 metadata) throws RemoteException;

    List<u9_2> getConditionalUserProperties(
            String packageName, String eventName, String metadata) throws RemoteException;

    void setConditionalUserProperty(u9_2 eventParcel, l9_2 metadata)
            throws RemoteException;

    /**
     * Takes no metadata, unlike setConditionalUserProperty.
     */
    void clearConditionalProperty(u9_2 eventParcel) throws RemoteException;

    List<f9_2> getFilteredUserProperties(
            String packageName, String origin, String filteredProperty,
            boolean includeInternal) throws RemoteException;

    List<u9_2> queryConditionalProperties(
            String origin, String condition, l9_2 metadata) throws RemoteException;

    byte[] getEventBytes(o_2 eventParcel, String packageName)
            throws RemoteException;

    String getAppInstanceId(l9_2 metadata) throws RemoteException;

    void resetSession(l9_2 metadata) throws RemoteException;

    /**
     * The stub reads the timestamp first, then the three strings in this order (code 10).
     */
    void sendTimestampedEvent(
            long eventTimestamp, String eventParameters, String packageName,
            String eventName) throws RemoteException;
}
