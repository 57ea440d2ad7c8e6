/*
 * Holds one id. Its single written string is read back by ParcelCreator kind 2, and a null id
 * comes back null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;

public final class ItemParcel extends ParcelableBase {
    public static final Parcelable.Creator<ItemParcel> CREATOR = new ParcelCreator<>(2);
    public final String id;

    public ItemParcel(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
