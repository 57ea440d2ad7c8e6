/*
 * kind is fixed at creation; next and value start null and are filled in afterwards.
 */
package util;

/** One link of ToStringBuilder's chain: a value and the next link. */
public final class Holder {
    public final int kind;
    public Object next;
    public Object value;

    public Holder(int kind) {
        this.kind = kind;
    }
}
