// Stand-in for the BLE adapter's ConnectionState.
package com.polidea.multiplatformbleadapter;

public enum m_2 {
    CONNECTING("connecting"), CONNECTED("connected"), DISCONNECTING("disconnecting"), DISCONNECTED("disconnected");

    public final String value;

    m_2(String value) {
        this.value = value;
    }
}
