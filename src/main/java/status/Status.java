/*
 * There are only two values, so leaving STATUS_START always means STATUS_STOP.
 */
package status;

/** State of a recording loop: it reads while STATUS_START. */
public enum Status {
    STATUS_START,
    STATUS_STOP
}
