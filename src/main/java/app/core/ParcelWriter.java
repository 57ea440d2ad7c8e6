/*
 * Each write method runs beginObject, then the body, then finishObject, in that order.
 * finishObject needs the position that beginObject returned to patch the size, and ParcelCreator
 * relies on that size to skip fields.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes objects as a header (0xFFFF0000 | id, then the body's size) followed by the body; a null field writes nothing. */
public final class ParcelWriter {
    public static int beginObject(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // Placeholder size, overwritten by finishObject once the body's length is known.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObject(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is where the placeholder sits. Example: beginObject at position 100 writes two
        // ints and returns 108; a 12-byte body ends at 120, so 12 is written at 104 and the
        // position returns to 120.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginObject(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObject(parcel, start);
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginObject(parcel, id);
            parcel.writeString(value);
            finishObject(parcel, start);
        }
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value) {
        if (value != null) {
            int start = beginObject(parcel, id);
            parcel.writeStringArray(value);
            finishObject(parcel, start);
        }
    }

    /** Writes the count, then each element as its size (0 for null) and its body. */
    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] value, int flags) {
        if (value != null) {
            int start = beginObject(parcel, id);
            parcel.writeInt(value.length);
            for (Parcelable item : value) {
                if (item == null) {
                    parcel.writeInt(0);
                } else {
                    int at = parcel.dataPosition();
                    // Placeholder, patched below with the element's byte length, which readArray
                    // uses to skip to the next element.
                    parcel.writeInt(1);
                    int from = parcel.dataPosition();
                    item.writeToParcel(parcel, flags);
                    int end = parcel.dataPosition();
                    parcel.setDataPosition(at);
                    parcel.writeInt(end - from);
                    parcel.setDataPosition(end);
                }
            }
            finishObject(parcel, start);
        }
    }
}
