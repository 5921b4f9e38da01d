// Stand-in for the obfuscated name of play-services-basement's SafeParcelWriter: each member hands on to it.
package s3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class b_2 {
    public static int a(Parcel p) { return SafeParcelWriter.beginObjectHeader(p); }
    public static void b(Parcel p, int start) { SafeParcelWriter.finishObjectHeader(p, start); }
    public static void c(Parcel p, int id, boolean v) { SafeParcelWriter.writeBoolean(p, id, v); }
    public static void d(Parcel p, int id, Boolean v, boolean writeNull) { SafeParcelWriter.writeBooleanObject(p, id, v, writeNull); }
    public static void m(Parcel p, int id, long v) { SafeParcelWriter.writeLong(p, id, v); }
    public static void o(Parcel p, int id, Parcelable v, int flags, boolean writeNull) { SafeParcelWriter.writeParcelable(p, id, v, flags, writeNull); }
    public static void p(Parcel p, int id, String v, boolean writeNull) { SafeParcelWriter.writeString(p, id, v, writeNull); }
    public static void r(Parcel p, int id, List<String> v, boolean writeNull) { SafeParcelWriter.writeStringList(p, id, v, writeNull); }
    public static <T extends Parcelable> void t(Parcel p, int id, List<T> v, boolean writeNull) { SafeParcelWriter.writeTypedList(p, id, v, writeNull); }
}
