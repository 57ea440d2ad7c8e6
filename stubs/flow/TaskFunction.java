// Stand-in for the Tasks API's SuccessContinuation/Continuation.
package flow;

import tasks.ResultTask;

public interface TaskFunction {
    ResultTask apply(Object value) throws Exception;
}
