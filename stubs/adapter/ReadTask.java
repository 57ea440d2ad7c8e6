// Stand-in for the BLE adapter's characteristic read/write/monitor task and its callback.
package adapter;

import errors.DeviceError;

public class ReadTask {
    public final String id;
    public final Session session;

    public ReadTask(String id, Callback callback) {
        this.id = id;
        this.session = new Session(callback);
    }

    public static class Session {
        public final Callback callback;

        public Session(Callback callback) {
            this.callback = callback;
        }
    }

    public interface Callback {
        void onSuccess(String json);

        void onError(DeviceError error, String transactionId);
    }
}
