// Stand-in for connectivity_plus's broadcast receiver: the event sink it reports connectivity changes to.
package dev.fluttercommunity.plus.connectivity;

import io.flutter.plugin.common.EventChannel;

public class ConnectivityBroadcastReceiver {
    public EventChannel.EventSink events;
}
