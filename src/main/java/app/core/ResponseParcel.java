/*
 * Serializes a response holding an owner, two strings and four arrays into a Parcel as one framed
 * object, with each field written under its own id. CREATOR, built from the shared ParcelCreator,
 * handles the reading side.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;

public final class ResponseParcel extends ParcelableBase {
    public static final Parcelable.Creator<ResponseParcel> CREATOR = new ParcelCreator(14);
    public OwnerParcel owner;
    public String label;
    public String description;
    public ItemParcel[] items;
    public EntryParcel[] entries;
    public String[] keys;
    public FragmentParcel[] fragments;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObject needs the header position returned by beginObject to close the frame, so
        // every field must be written between these two calls.
        int header = ParcelWriter.beginObject(parcel, 20293);
        // Field ids run from 2 to 8 in declaration order, and any reader must use the same ids.
        ParcelWriter.writeParcelable(parcel, 2, this.owner, i);
        ParcelWriter.writeString(parcel, 3, this.label);
        ParcelWriter.writeString(parcel, 4, this.description);
        ParcelWriter.writeTypedArray(parcel, 5, this.items, i);
        ParcelWriter.writeTypedArray(parcel, 6, this.entries, i);
        ParcelWriter.writeStringArray(parcel, 7, this.keys);
        ParcelWriter.writeTypedArray(parcel, 8, this.fragments, i);
        ParcelWriter.finishObject(parcel, header);
    }
}
