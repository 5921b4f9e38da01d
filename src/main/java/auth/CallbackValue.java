/*
 * Holds a phone sign-in credential in final fields and moves it across a Parcel in the SafeParcel
 * format. writeToParcel frames the session info, SMS code and auto-create flag under field ids 1
 * to 3. CREATOR reads those same ids back, so the two must change together.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The phone credential that phone verification delivers: the verification session and the SMS code.
 */
public class CallbackValue extends AuthCredential {
    public static final Parcelable.Creator<CallbackValue> CREATOR = new Parcelable.Creator<CallbackValue>() {
        @Override
        public CallbackValue createFromParcel(Parcel parcel) {
            // end marks where this object's fields stop; fields missing from the parcel keep the
            // null or false defaults set below.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String sessionInfo = null;
            String smsCode = null;
            boolean autoCreate = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        sessionInfo = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        smsCode = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        autoCreate = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    // Unknown field ids are skipped rather than failing, so a parcel carrying
                    // extra fields can still be read.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Checks that reading stopped exactly at end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new CallbackValue(sessionInfo, smsCode, autoCreate);
        }

        @Override
        public CallbackValue[] newArray(int size) {
            return new CallbackValue[size];
        }
    };

    private final String sessionInfo;
    private final String smsCode;
    private final boolean autoCreate;

    public CallbackValue(String sessionInfo, String smsCode, boolean autoCreate) {
        this.sessionInfo = sessionInfo;
        this.smsCode = smsCode;
        this.autoCreate = autoCreate;
    }

    public String getSessionInfo() {
        return sessionInfo;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /** A copy whose auto-create flag is the given one. */
    public CallbackValue withAutoCreate(boolean autoCreate) {
        // The original is left unchanged; session info and SMS code carry over.
        return new CallbackValue(sessionInfo, smsCode, autoCreate);
    }

    /**
     * Provider id and sign-in method are both the fixed string phone.
     */
    @NonNull
    @Override
    public String getProviderId() {
        return "phone";
    }

    @NonNull
    @Override
    public String getSignInMethod() {
        return "phone";
    }

    @Override
    public AuthCredential copy() {
        // All fields are final and strings are immutable, so a new instance with the same values
        // is a full copy.
        return new CallbackValue(sessionInfo, smsCode, autoCreate);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The three fields sit between a begun header and its finishing call, which records the
        // length that CREATOR's end check relies on.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, sessionInfo, false);
        SafeParcelWriter.writeString(parcel, 2, smsCode, false);
        SafeParcelWriter.writeBoolean(parcel, 3, autoCreate);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
