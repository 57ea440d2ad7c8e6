// Stand-in for RxAndroidBle's QueueReleaseInterface latch.
package sync;

import java.util.concurrent.CountDownLatch;

public class Latch {
    public final int kind;
    private final CountDownLatch latch = new CountDownLatch(1);

    public Latch(int kind) {
        this.kind = kind;
    }

    public void await() throws InterruptedException {
        latch.await();
    }

    public void release() {
        latch.countDown();
    }
}
