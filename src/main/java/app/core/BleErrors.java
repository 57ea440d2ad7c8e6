/*
 * Builds DeviceError values for common BLE failures. Each one gets its matching DeviceErrorCode,
 * and the identifier involved goes into its own field. Every constructor call in this class passes
 * null for the second and third arguments, so context is carried only by the field set afterwards.
 */
package app.core;

import errors.DeviceError;
import errors.DeviceErrorCode;

public abstract class BleErrors {

    public static DeviceError characteristicNotFound(final String characteristicUuid) {
        DeviceError error = new DeviceError(DeviceErrorCode.CharacteristicNotFound, null, null);
        error.characteristicUuid = characteristicUuid;
        return error;
    }

    public static DeviceError deviceNotConnected(final String deviceIdentifier) {
        DeviceError error = new DeviceError(DeviceErrorCode.DeviceNotConnected, null, null);
        error.deviceId = deviceIdentifier;
        return error;
    }

    public static DeviceError deviceNotFound(final String deviceIdentifier) {
        DeviceError error = new DeviceError(DeviceErrorCode.DeviceNotFound, null, null);
        error.deviceId = deviceIdentifier;
        return error;
    }

    /**
     * A separator follows every identifier, so the text keeps a trailing ", ". For example, ("a",
     * "b") produces "a, b, ".
     */
    public static DeviceError invalidIdentifiers(final String... identifiers) {
        final StringBuilder listBuilder = new StringBuilder();
        for (final String identifier : identifiers) {
            listBuilder.append(identifier);
            listBuilder.append(", ");
        }
        DeviceError error = new DeviceError(DeviceErrorCode.InvalidIdentifiers, null, null);
        error.identifiers = listBuilder.toString();
        return error;
    }

    public static DeviceError operationCancelled() {
        return new DeviceError(DeviceErrorCode.OperationCancelled, null, null);
    }

    public static DeviceError serviceNotFound(final String serviceUuid) {
        DeviceError error = new DeviceError(DeviceErrorCode.ServiceNotFound, null, null);
        error.serviceUuid = serviceUuid;
        return error;
    }
}
