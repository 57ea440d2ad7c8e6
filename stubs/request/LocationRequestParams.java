// Stand-in for Play services' LastLocationRequest.
package request;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRequestParams implements Parcelable {
    public final long maxAge;
    public final int granularity;
    public final boolean bypass;

    /**
     * Drops the impersonation argument, which Play services' LastLocationRequest keeps.
     */
    public LocationRequestParams(long maxAge, int granularity, boolean bypass, Object impersonation) {
        this.maxAge = maxAge;
        this.granularity = granularity;
        this.bypass = bypass;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(maxAge);
        parcel.writeInt(granularity);
        parcel.writeInt(bypass ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
