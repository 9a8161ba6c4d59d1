// Stand-in for Play services' SafeParcelReader (shipped with the ads SDK, which is not served
// here): only what app/ads uses; methods return defaults.
package com.google.android.gms.common.internal.safeparcel;

public class SafeParcelReader {

    /**
     * Reads nothing and returns 0, not the object's end position.
     */
    public static int validateObjectHeader(android.os.Parcel p) {
        return 0;
    }

    public static String createString(android.os.Parcel p, int header) {
        return null;
    }

    public static int readInt(android.os.Parcel p, int header) {
        return 0;
    }

    public static void skipUnknownField(android.os.Parcel p, int header) {
    }

    public static void ensureAtEnd(android.os.Parcel p, int end) {
    }
}
