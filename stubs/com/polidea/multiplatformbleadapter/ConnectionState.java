// Stand-in for the BLE adapter's ConnectionState.
package com.polidea.multiplatformbleadapter;

public enum ConnectionState {
    CONNECTING("connecting"), CONNECTED("connected"), DISCONNECTING("disconnecting"), DISCONNECTED("disconnected");

    public final String value;

    ConnectionState(String value) {
        this.value = value;
    }
}
