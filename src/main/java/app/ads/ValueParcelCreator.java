/*
 * Rebuilds a ValueParcel from a parcel in the SafeParcelable layout. The object header gives the
 * end position. Tagged fields are read up to that position: field 1 as a string, field 2 as an
 * int, and any other id is skipped.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ValueParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: a null string and 0.
        String str = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is in the low 16 bits of the header int, so casting to char extracts
            // it.
            switch ((char) readInt) {
                case 1:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    value = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end position from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ValueParcel(str, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ValueParcel[size];
    }
}
