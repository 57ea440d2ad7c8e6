// Stand-in for Play Billing's internal empty immutable list.
package com.google.android.gms.internal.play_billing;

public final class C_2 {
    public static final z_2 b = new z_2();
}
