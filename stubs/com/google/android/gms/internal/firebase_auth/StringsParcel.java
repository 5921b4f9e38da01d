// Stand-in base for firebase-auth's request and response parcelables (not served): a fixed list of strings.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;

public abstract class StringsParcel implements Parcelable {
    protected final String[] values;

    protected StringsParcel(String... values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(values);
    }

    public static final class Creator<T> implements Parcelable.Creator<T> {
        private final Function<String[], T> factory;

        public Creator(Function<String[], T> factory) {
            this.factory = factory;
        }

        @Override
        public T createFromParcel(Parcel parcel) {
            return factory.apply(parcel.createStringArray());
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) new Object[size];
        }
    }
}
