/*
 * Holds one id. writeToParcel writes just that string and ParcelCreator kind 3 reads it back, so a
 * null id round-trips as null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;

public final class EntryParcel extends ParcelableBase {
    public static final Parcelable.Creator<EntryParcel> CREATOR = new ParcelCreator<>(3);
    public final String id;

    public EntryParcel(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
