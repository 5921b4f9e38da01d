/*
 * Server side of the measurement service binder interface. The constructor gives BaseStub the
 * interface descriptor. dispatchTransaction decodes each call by its code, reads the arguments
 * from the request parcel and invokes the abstract MeasurementService method that a subclass
 * provides. It then writes the no-exception marker and any result to the reply. Parcels carry no
 * field names, so each case must read its arguments in exactly the order the caller wrote them.
 */
package app.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.BaseStub;
import com.google.android.gms.internal.measurement.ParcelHelpers;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseStub implements MeasurementService {
    public MeasurementServiceStub() {
        // The descriptor string is passed to BaseStub as this stub's interface name.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    // Dispatches a transaction code to the matching service method; unknown codes return false.
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // No case exists for codes 3 or 8, so they reach return false just like codes outside the
        // handled range.
        switch (i) {
            case 1: {
                logEvent(ParcelHelpers.readTypedObject(parcel, EventParcel.CREATOR), ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                // The marker goes before any result, so the caller reads the exception header
                // first. If the called method throws, the exception leaves dispatchTransaction
                // before the marker is written.
                parcel2.writeNoException();
                return true;
            }
            case 2: {
                setUserProperty(ParcelHelpers.readTypedObject(parcel, UserAttributeParcel.CREATOR), ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                return true;
            }
            case 4: {
                beginSession(ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                return true;
            }
            case 5: {
                // The EventParcel is read first, followed by the two strings in parameter order.
                registerEventListener(ParcelHelpers.readTypedObject(parcel, EventParcel.CREATOR), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
            case 6: {
                resetSession(ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                return true;
            }
            case 7: {
                // The metadata is read before the boolean. The list is written after the marker
                // with writeTypedList, which records its length, or null, ahead of the items.
                List<UserAttributeParcel> list = this.getAllUserProperties(ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR), ParcelHelpers.readBoolean(parcel));
                parcel2.writeNoException();
                parcel2.writeTypedList(list);
                return true;
            }
            case 9: {
                byte[] byArray = this.getEventBytes(ParcelHelpers.readTypedObject(parcel, EventParcel.CREATOR), parcel.readString());
                parcel2.writeNoException();
                // The byte array follows the marker, and a null array is written as a null length.
                parcel2.writeByteArray(byArray);
                return true;
            }
            case 10: {
                // Java evaluates arguments left to right. So the long is read first, then
                // eventParameters, packageName and eventName in that order.
                this.sendTimestampedEvent(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            }
            case 11: {
                String string = this.getAppInstanceId(ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                parcel2.writeString(string);
                return true;
            }
            case 12: {
                this.setConditionalUserProperty(ParcelHelpers.readTypedObject(parcel, ConditionalUserPropertyParcel.CREATOR), ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                return true;
            }
            case 13: {
                this.clearConditionalProperty(ParcelHelpers.readTypedObject(parcel, ConditionalUserPropertyParcel.CREATOR));
                parcel2.writeNoException();
                return true;
            }
            case 14: {
                // Unlike most cases, the two strings and the boolean come before the AppMetadata
                // here.
                List<UserAttributeParcel> list = this.getUserProperties(parcel.readString(), parcel.readString(), ParcelHelpers.readBoolean(parcel), ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                parcel2.writeTypedList(list);
                return true;
            }
            case 15: {
                // This case reads three strings and then the boolean, with no AppMetadata.
                List<UserAttributeParcel> list = this.getFilteredUserProperties(parcel.readString(), parcel.readString(), parcel.readString(), ParcelHelpers.readBoolean(parcel));
                parcel2.writeNoException();
                parcel2.writeTypedList(list);
                return true;
            }
            case 16: {
                // Two strings are read before the AppMetadata.
                List<ConditionalUserPropertyParcel> list = this.queryConditionalProperties(parcel.readString(), parcel.readString(), ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                parcel2.writeTypedList(list);
                return true;
            }
            case 17: {
                // Only three plain strings are read here, with no typed objects.
                List<ConditionalUserPropertyParcel> list = this.getConditionalUserProperties(parcel.readString(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeTypedList(list);
                return true;
            }
            case 18: {
                // Code 18 is the highest code handled.
                this.endSession(ParcelHelpers.readTypedObject(parcel, AppMetadata.CREATOR));
                parcel2.writeNoException();
                return true;
            }
        }
        return false;
    }
}
