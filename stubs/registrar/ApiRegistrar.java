// Stand-in for webview_flutter_android's pigeon registrar: the messenger, and a codec that writes the
// proxied instances (views, clients, handlers, requests) as long ids from an identity map.
package registrar;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ApiRegistrar {
    public final BinaryMessenger messenger;
    private final Map<Object, Long> ids = new IdentityHashMap<>();
    private final Map<Long, Object> instances = new HashMap<>();
    private final StandardMessageCodec codec = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value == null || value instanceof Boolean || value instanceof Number || value instanceof CharSequence
                    || value instanceof byte[] || value instanceof List || value instanceof Map) {
                super.writeValue(stream, value);
                return;
            }
            synchronized (ids) {
                Long id = ids.get(value);
                if (id == null) {
                    // Ids count up from 0 and instances are held strongly, unlike the plugin's
                    // instance manager, which starts host-created ids at 65536 and keeps weak
                    // references.
                    id = (long) ids.size();
                    ids.put(value, id);
                    instances.put(id, value);
                }
                stream.write(128);
                writeLong(stream, id);
            }
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type != (byte) 128) {
                return super.readValueOfType(type, buffer);
            }
            synchronized (ids) {
                return instances.get(buffer.getLong());
            }
        }
    };

    public ApiRegistrar(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public MessageCodec<Object> codec() {
        return codec;
    }
}
