// Stand-in for the BLE adapter's Characteristic.
package com.polidea.multiplatformbleadapter;

import java.util.UUID;

public class Characteristic {
    public int id;
    public UUID uuid;
    public String deviceId;
    public byte[] value;
}
