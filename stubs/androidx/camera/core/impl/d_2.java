// Stand-in for Play Billing's response listener as the merged classes name it.
package androidx.camera.core.impl;

import java.util.List;

import billing.BillingOutcome;
import com.google.android.gms.internal.play_billing.T_2;

public interface d_2 {
    void a(BillingOutcome outcome);

    void c(BillingOutcome outcome, List<?> items);

    void e(BillingOutcome outcome, T_2 details);
}
