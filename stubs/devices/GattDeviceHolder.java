// Stand-in for RxAndroidBle's connection holder: its gatt callback's observable of events.
package devices;

public class GattDeviceHolder {
    public final Callback callback = new Callback();

    public static class Callback {
        public Object observable;
    }
}
