// Stand-in for WorkManager's WorkManagerImpl: its uniquely named work.
package androidx.work.impl;

import androidx.work.WorkRequest;
import java.util.HashMap;
import java.util.Map;

public class WorkManagerImpl {
    public final Map<String, WorkRequest> uniqueWork = new HashMap<>();
}
