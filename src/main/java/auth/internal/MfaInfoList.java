/*
 * Wraps a list of second-factor entries for parceling, but only PhoneMultiFactorInfo entries
 * survive a round trip. writeToParcel filters the list down to them and writes them as a typed
 * list under field id 1. CREATOR rebuilds a list holding just those entries. Since the constructor
 * is private, instances come only from fromInfos or CREATOR.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

import auth.UserInfo;

/**
 * A user's second factors; the phone factors travel in a parcel (id 1).
 */
public final class MfaInfoList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MfaInfoList> CREATOR = new Parcelable.Creator<MfaInfoList>() {
        @Override
        public MfaInfoList createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            List<UserInfo> infos = new ArrayList<>();
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    // A repeated field 1 appends to the list rather than replacing it, and a
                    // parcel without field 1 yields an empty list, not null.
                    infos.addAll(SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR));
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new MfaInfoList(infos);
        }

        @Override
        public MfaInfoList[] newArray(int size) {
            return new MfaInfoList[size];
        }
    };

    private final List<UserInfo> infos;

    private MfaInfoList(List<UserInfo> infos) {
        this.infos = infos;
    }

    public static MfaInfoList fromInfos(List<UserInfo> infos) {
        // Copies the caller's list so that later changes to it do not reach this object; a null
        // argument becomes an empty list.
        return new MfaInfoList(infos == null ? new ArrayList<>() : new ArrayList<>(infos));
    }

    public List<UserInfo> getInfos() {
        // Returns the held list itself, so a caller's changes show in it and in anything parceled
        // afterwards.
        return infos;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // For example, [phone factor A, another UserInfo B] parcels as [A] only, so reading it
        // back gives [A].
        List<PhoneMultiFactorInfo> phones = new ArrayList<>();
        for (UserInfo info : infos) {
            if (info instanceof PhoneMultiFactorInfo) {
                phones.add((PhoneMultiFactorInfo) info);
            }
        }
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, phones, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
