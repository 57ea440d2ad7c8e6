/*
 * Formats an object as ClassName{v1, v2, ...} by walking a singly linked chain of Holder nodes.
 * The String constructor creates an empty head node. Callers add a value by linking a new holder
 * after last and then moving last to it, as ActionRunnable.toString does. The no-argument form
 * sets kind 1, and its toString falls back to Object's.
 */
package app.core;

import java.util.Arrays;

import util.Holder;

public final class ToStringBuilder {
    public Object first;
    public Object last;
    public Object className;
    public final int kind;

    public ToStringBuilder() {
        this.kind = 1;
    }

    public ToStringBuilder(String className) {
        this.kind = 0;
        Holder head = new Holder(28);

        this.last = this.first = head;
        this.className = className;
    }

    @Override
    public String toString() {
        String separator = "";
        switch (this.kind) {
            case 0: {
                StringBuilder result = new StringBuilder(32);
                result.append((String) this.className);
                result.append('{');
                // The head node never holds a value, so formatting starts at first.next.
                Holder current = (Holder) ((Holder) this.first).next;
                // An empty chain produces just ClassName{}.
                while (current != null) {
                    Object value = current.value;
                    result.append(separator);
                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the value in a one-element array lets deepToString handle
                        // nested and primitive arrays; the outer brackets are then trimmed. For
                        // example, an int array {1, 2} becomes "[[1, 2]]" and is appended as "[1,
                        // 2]".
                        String arrayString = Arrays.deepToString(new Object[] { value });
                        result.append(arrayString, 1, arrayString.length() - 1);
                    } else {
                        result.append(value);
                    }
                    // The separator is empty before the first value and ", " before each one after
                    // it.
                    separator = ", ";
                    current = (Holder) current.next;
                }
                result.append('}');
                return result.toString();
            }
            default: {
                return super.toString();
            }
        }
    }
}
