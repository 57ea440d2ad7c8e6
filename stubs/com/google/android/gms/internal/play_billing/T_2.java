// Stand-in for Play Billing's internal default (empty) details value.
package com.google.android.gms.internal.play_billing;

public final class T_2 {
    public static final T_2 e = new T_2();
}
