// Stand-in for Play services' ApiKey.
package api;

/**
 * Keys compare by identity here, while Play services' ApiKey compares by its API and options.
 */
public final class ClientKey {
}
