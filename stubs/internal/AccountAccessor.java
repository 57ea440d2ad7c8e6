// Stand-in for Play services' IAccountAccessor.
package internal;

import android.os.IInterface;

public interface AccountAccessor extends IInterface {
}
