// Stand-in for Play services' ConnectionResult.
package common;

public class ConnectionStatus {
    public final int code;

    public ConnectionStatus(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Prints only the code, unlike ConnectionResult, which also prints its resolution and
        // message.
        return "ConnectionStatus{code=" + code + "}";
    }
}
