// Stand-in for Play Billing's internal immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public class z_2 extends ArrayList<Object> {
}
