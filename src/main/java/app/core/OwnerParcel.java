/*
 * Holds one id, written as a single string and read back by ParcelCreator kind 1, so a null id
 * round-trips as null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;

public final class OwnerParcel extends ParcelableBase {
    public static final Parcelable.Creator<OwnerParcel> CREATOR = new ParcelCreator<>(1);
    public final String id;

    public OwnerParcel(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
