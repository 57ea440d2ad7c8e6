// Stand-in for Play Billing's client: the store is not reached; failures are logged and handed to the listener.
package billing;

import android.util.Log;

import androidx.camera.core.impl.d_2;
import purchases.UpdateListener;

public class BillingCore {
    public final BroadcastManager broadcastManager = new BroadcastManager();

    public void logFailure(int reason, int operation, BillingOutcome outcome) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + outcome.debugMessage);
    }

    public void notifyFailure(d_2 listener, BillingOutcome outcome, int reason, Exception cause) {
        Log.w("BillingClient", "failure (" + reason + "): " + outcome.debugMessage, cause);
        listener.a(outcome);
    }

    public static class BroadcastManager {
        public UpdateListener listener;
    }
}
