// Stand-in for the BLE adapter's BleErrorCode.
package errors;

public enum DeviceErrorCode {
    UnknownError, OperationCancelled, DeviceNotFound, DeviceNotConnected, ServiceNotFound, CharacteristicNotFound, InvalidIdentifiers
}
