// Stand-in for javax.inject's Provider as Firebase components use it.
package inject;

public interface ValueSource {
    Object get();
}
