// Stand-in for Play services' location client: the features the remote lists and its service proxy.
package location;

import android.os.IBinder;

import features.FeatureInfo;

public class LocationClient {
    public final FeatureInfo[] features;
    public final BinderProxyFactory service;

    public LocationClient(FeatureInfo[] features, IBinder remote) {
        this.features = features;
        this.service = new BinderProxyFactory(remote);
    }

    public FeatureInfo[] i() {
        return features;
    }

    public Object o() {
        return service;
    }
}
