// Stand-in for firebase-auth's PhoneMultiFactorInfo (not served): uid, display name and phone number.
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMultiFactorInfo extends auth.UserInfo {
    public static final Parcelable.Creator<PhoneMultiFactorInfo> CREATOR = new Parcelable.Creator<PhoneMultiFactorInfo>() {
        @Override
        public PhoneMultiFactorInfo createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String[] fields = new String[3];
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                if (id >= 1 && id <= 3) fields[id - 1] = SafeParcelReader.createString(parcel, header);
                else SafeParcelReader.skipUnknownField(parcel, header);
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new PhoneMultiFactorInfo(fields[0], fields[1], fields[2]);
        }

        @Override
        public PhoneMultiFactorInfo[] newArray(int size) { return new PhoneMultiFactorInfo[size]; }
    };

    private final String uid;
    private final String displayName;
    private final String phoneNumber;

    public PhoneMultiFactorInfo(String uid, String displayName, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() { return phoneNumber; }

    /**
     * Here no enrollment timestamp is kept, parcelled or put in the JSON, unlike firebase-auth's
     * PhoneMultiFactorInfo, which carries one.
     */
    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid).put("displayName", displayName).put("phoneNumber", phoneNumber).put("factorIdKey", "phone");
        } catch (JSONException ignored) {
        }
        return object;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, uid, false);
        SafeParcelWriter.writeString(parcel, 2, displayName, false);
        SafeParcelWriter.writeString(parcel, 3, phoneNumber, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
