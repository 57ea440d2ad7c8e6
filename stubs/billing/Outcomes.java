// Stand-in for Play Billing's shared BillingResults.
package billing;

public final class Outcomes {
    public static final BillingOutcome TIMED_OUT = new BillingOutcome(-3, "Timed out");
}
