// Stand-in for WorkManager's OperationImpl: the state an operation ends in (SUCCESS or the failure).
package androidx.work.impl;

public class OperationImpl {
    public static final Object SUCCESS = "SUCCESS";
    public Object state;

    public void markState(Object state) {
        this.state = state;
    }
}
