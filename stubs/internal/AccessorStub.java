// Stand-in for Play services' IAccountAccessor stub; code is its getAccount transaction.
package internal;

public final class AccessorStub {
    public static int code = 2;
}
