// Stand-in for Play Billing's internal lazy value.
package com.google.android.gms.internal.play_billing;

public interface j2_2 {
    Object b();
}
