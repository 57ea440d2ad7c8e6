// Stand-in for WorkManager's Schedulers: b is the reschedule listener (cancel the id everywhere, schedule again).
package androidx.work.impl;

import androidx.work.Configuration;
import androidx.work.impl.model.WorkGenerationalId;
import java.util.List;

public final class Schedulers {
    public static void b(List<?> schedulers, WorkGenerationalId id, Configuration configuration, WorkDatabase database) {
        for (Object scheduler : schedulers) {
            ((Scheduler) scheduler).cancel(id.workSpecId);
        }
        schedule(configuration, database, schedulers);
    }

    /** Hands at most maxSchedulerLimit eligible work specs to every scheduler. */
    public static void schedule(Configuration configuration, WorkDatabase database, List<?> schedulers) {
        List<String> eligible = database.eligibleWorkSpecIds;
        // All schedulers get this one capped list; WorkManager caps only limited-slot schedulers
        // and marks specs scheduled.
        String[] ids = eligible.subList(0, Math.min(eligible.size(), configuration.maxSchedulerLimit)).toArray(new String[0]);
        if (ids.length == 0) {
            return;
        }
        for (Object scheduler : schedulers) {
            ((Scheduler) scheduler).schedule(ids);
        }
    }
}
