// Stand-in for WorkManager's WorkRequest: its work spec id and whether it is periodic.
package androidx.work;

public class WorkRequest {
    public final String id;
    public final boolean periodic;

    public WorkRequest(String id, boolean periodic) {
        this.id = id;
        this.periodic = periodic;
    }
}
