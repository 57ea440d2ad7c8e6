// Stand-in for Play services' LocationReceiver parcel: carries the callback binder.
package location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class LocationRequestParcel implements Parcelable {
    public final int kind;
    public final IBinder callback;

    public LocationRequestParcel(int kind, Object listener, IBinder callback, Object pendingIntent, Object tag) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes fields bare, without the SafeParcelWriter field headers that Play services
        // parcels carry.
        parcel.writeInt(kind);
        parcel.writeStrongBinder(callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
