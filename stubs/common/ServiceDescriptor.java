// Stand-in for the BLE adapter's service description.
package common;

public class ServiceDescriptor {
    public Object serviceUuid;
    public int serviceId;
    public Object transactionId;
    public Object characteristic;
}
