/*
 * The kind fixed at construction picks the same type in both createFromParcel and newArray, so
 * arrays match the objects read into them. Kind 14 walks tagged fields, while each part kind reads
 * one string, mirroring its writeToParcel.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads what ParcelWriter wrote: kind 14 a ResponseParcel, kinds 1-4 its parts. */
@SuppressWarnings("unchecked")
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    /**
     * Any kind other than 14, 1, 2 or 3 takes the default branch, so kind 4 and also, say, kind 9
     * both yield FragmentParcel.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 14:
                return (T) readResponse(in);
            case 1:
                return (T) new OwnerParcel(in.readString());
            case 2:
                return (T) new ItemParcel(in.readString());
            case 3:
                return (T) new EntryParcel(in.readString());
            default:
                return (T) new FragmentParcel(in.readString());
        }
    }

    @Override
    public T[] newArray(int size) {
        switch (kind) {
            case 14:
                return (T[]) new ResponseParcel[size];
            case 1:
                return (T[]) new OwnerParcel[size];
            case 2:
                return (T[]) new ItemParcel[size];
            case 3:
                return (T[]) new EntryParcel[size];
            default:
                return (T[]) new FragmentParcel[size];
        }
    }

    private static ResponseParcel readResponse(Parcel in) {
        int header = in.readInt();
        // Only the low 16 bits are compared, so the outer object must have been begun with this
        // id. The high half that ParcelWriter.beginObject writes is ignored.
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int size = in.readInt();
        // size is the body length that finishObject patched in, so end is the first position after
        // the body.
        int end = in.dataPosition() + size;
        ResponseParcel response = new ResponseParcel();
        while (in.dataPosition() < end) {
            int id = in.readInt() & 0xFFFF;
            int next = in.readInt();
            // next is the position after this field's body. Seeking there after each case keeps
            // the loop aligned when a case reads less than the field holds, or when the id is
            // unknown and skipped.
            next += in.dataPosition();
            switch (id) {
                case 2: response.owner = OwnerParcel.CREATOR.createFromParcel(in); break;
                case 3: response.label = in.readString(); break;
                case 4: response.description = in.readString(); break;
                case 5: response.items = readArray(in, ItemParcel.CREATOR); break;
                case 6: response.entries = readArray(in, EntryParcel.CREATOR); break;
                case 7: response.keys = in.createStringArray(); break;
                case 8: response.fragments = readArray(in, FragmentParcel.CREATOR); break;
                default: break;
            }
            in.setDataPosition(next);
        }
        return response;
    }

    private static <E> E[] readArray(Parcel in, Parcelable.Creator<E> creator) {
        // A size of 0 marks a null element, which stays null. Other elements are read, and then
        // the position moves past their recorded size.
        E[] items = creator.newArray(in.readInt());
        for (int i = 0; i < items.length; i++) {
            int size = in.readInt();
            if (size != 0) {
                int next = in.dataPosition() + size;
                items[i] = creator.createFromParcel(in);
                in.setDataPosition(next);
            }
        }
        return items;
    }
}
