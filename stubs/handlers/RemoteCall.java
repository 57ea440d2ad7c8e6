// Stand-in for Play services' RemoteCall: a call made with the client and what receives its result.
package handlers;

public interface RemoteCall {
    void accept(Object client, Object receiver);
}
