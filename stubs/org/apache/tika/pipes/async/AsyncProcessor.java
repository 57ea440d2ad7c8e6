// Stand-in for Tika's AsyncProcessor: a is its counter thread, reporting the total every 500 ms until complete.
package org.apache.tika.pipes.async;

import java.util.function.Consumer;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

public class AsyncProcessor {
    public final Consumer<TotalCounter.Result> pipesReporter;

    public AsyncProcessor(Consumer<TotalCounter.Result> pipesReporter) {
        this.pipesReporter = pipesReporter;
    }

    public static void a(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
        TotalCounter.Status status = counter.getTotalCount().status;
        while (status == TotalCounter.Status.NOT_COMPLETED) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            TotalCounter.Result result = counter.getTotalCount();
            processor.pipesReporter.accept(result);
            status = result.status;
        }
    }
}
