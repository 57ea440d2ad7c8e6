// Stand-in for androidx.fragment's FragmentStrictMode: b hands a violation to the policy's listener; a is PENALTY_DEATH.
package androidx.fragment.app.strictmode;

import android.util.Log;

public final class FragmentStrictMode {
    public static void b(Policy policy, Violation violation) {
        policy.onViolationListener.onViolation(violation);
    }

    public static void a(String fragmentName, Violation violation) {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
        throw violation;
    }

    /**
     * This stub keeps only the listener, while the androidx Policy also holds penalty flags and
     * allowed violations.
     */
    public static final class Policy {
        public final OnViolationListener onViolationListener;

        public Policy(OnViolationListener onViolationListener) {
            this.onViolationListener = onViolationListener;
        }
    }

    public interface OnViolationListener {
        void onViolation(Violation violation);
    }
}
