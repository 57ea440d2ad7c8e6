// Stand-in for WorkManager's TimeLimiter: a stops the token's work when its time is up.
package androidx.work.impl.background.greedy;

import android.app.job.JobParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;

public class TimeLimiter {
    public final WorkLauncher launcher;

    public TimeLimiter(WorkLauncher launcher) {
        this.launcher = launcher;
    }

    public static void a(TimeLimiter limiter, StartStopToken token) {
        limiter.launcher.stopWork(token, JobParameters.STOP_REASON_TIMEOUT);
    }
}
