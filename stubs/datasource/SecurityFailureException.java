// Stand-in for media3's UdpDataSource.UdpDataSourceException.
package datasource;

import java.io.IOException;

public class SecurityFailureException extends IOException {
    /**
     * Takes no error code, unlike media3's constructor.
     */
    public SecurityFailureException(Throwable cause) {
        super(cause);
    }
}
