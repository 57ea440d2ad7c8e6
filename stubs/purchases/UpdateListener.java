// Stand-in for Play Billing's PurchasesUpdatedListener.
package purchases;

import java.util.List;

import billing.BillingOutcome;

public interface UpdateListener {
    void onUpdated(BillingOutcome outcome, List<?> purchases);
}
