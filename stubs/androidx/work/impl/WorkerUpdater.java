// Stand-in for WorkManager's WorkerUpdater: a updates the uniquely named periodic work, or enqueues it.
package androidx.work.impl;

import androidx.work.WorkRequest;
import enqueue.EnqueueAction;

public final class WorkerUpdater {
    public static void a(WorkManagerImpl workManager, String name, OperationImpl operation, EnqueueAction enqueueNew,
            WorkRequest request) {
        WorkRequest current = workManager.uniqueWork.get(name);
        if (current == null) {
            enqueueNew.invoke();
            return;
        }
        if (!current.periodic) {
            operation.markState(new UnsupportedOperationException(
                "Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type."));
            return;
        }
        // WorkManager rejects chains and re-enqueues cancelled work before this; here neither
        // check exists.
        workManager.uniqueWork.put(name, new WorkRequest(current.id, request.periodic));
        operation.markState(OperationImpl.SUCCESS);
    }
}
