// Stand-in for the BLE adapter's BleError.
package errors;

public class DeviceError {
    public final DeviceErrorCode code;
    public final String reason;
    public final Integer androidCode;
    public String characteristicUuid;
    public String deviceId;
    public String identifiers;
    public String serviceUuid;

    public DeviceError(DeviceErrorCode code, String reason, Integer androidCode) {
        this.code = code;
        this.reason = reason;
        this.androidCode = androidCode;
    }
}
