// Stand-in for a Guava list helper whose DEFAULT PigeonHandler reads.
package collect;

public final class ListSupport {
    public static final Object DEFAULT = new Object();
}
