// Stand-in for the BLE adapter's error relay to its sink.
package bridge;

import errors.DeviceError;

public class ErrorRelay {
    public final Sink sink;

    public ErrorRelay(Sink sink) {
        this.sink = sink;
    }

    public interface Sink {
        void onError(DeviceError error);
    }
}
