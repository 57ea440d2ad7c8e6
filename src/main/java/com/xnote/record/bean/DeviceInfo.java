/*
 * toMap reads the wrapped UsbDevice afresh on each call and returns a new HashMap with six keys,
 * so each map is the caller's to change. manufacturerName and productName can be null when the
 * device does not report them.
 */
package com.xnote.record.bean;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/** What Dart is told about one attached USB device. */
public class DeviceInfo {
    private final UsbDevice device;

    public DeviceInfo(UsbDevice device) {
        this.device = device;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceName", device.getDeviceName());
        map.put("vendorId", device.getVendorId());
        map.put("productId", device.getProductId());
        map.put("deviceClass", device.getDeviceClass());
        map.put("manufacturerName", device.getManufacturerName());
        map.put("productName", device.getProductName());
        return map;
    }
}
