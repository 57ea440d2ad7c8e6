/*
 * Holds one id. Its writeToParcel writes only that string, which ParcelCreator kind 4 reads back,
 * so a null id stays null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;

public final class FragmentParcel extends ParcelableBase {
    public static final Parcelable.Creator<FragmentParcel> CREATOR = new ParcelCreator<>(4);
    public final String id;

    public FragmentParcel(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
