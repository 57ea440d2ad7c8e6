// Stand-in for a one-argument function interface.
package startup;

public interface StartupCallback {
    Object apply(Object value);
}
