// Stand-in for Tika's TotalCounter, with its TotalCountResult.
package org.apache.tika.pipes.pipesiterator;

public interface TotalCounter {
    void startTotalCount();

    Result getTotalCount();

    enum Status { UNSUPPORTED, NOT_COMPLETED, COMPLETED }

    final class Result {
        public final long totalCount;
        public final Status status;

        public Result(long totalCount, Status status) {
            this.totalCount = totalCount;
            this.status = status;
        }
    }
}
