// Stand-in for RxAndroidBle's callable that hands out the connected BluetoothGatt.
package wrappers;

import android.bluetooth.BluetoothGatt;

import java.util.concurrent.Callable;

public class GattSourceWrapper implements Callable<Object> {
    public final BluetoothGatt gatt;

    public GattSourceWrapper(BluetoothGatt gatt, int kind) {
        this.gatt = gatt;
    }

    @Override
    public Object call() {
        return gatt;
    }
}
