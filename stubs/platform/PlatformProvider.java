// Stand-in for javax.inject's Provider.
package platform;

public interface PlatformProvider {
    Object get();
}
