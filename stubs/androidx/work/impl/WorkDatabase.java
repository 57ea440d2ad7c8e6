// Stand-in for WorkManager's WorkDatabase: the ids of work specs eligible for scheduling.
package androidx.work.impl;

import java.util.ArrayList;
import java.util.List;

public class WorkDatabase {
    public final List<String> eligibleWorkSpecIds = new ArrayList<>();
}
