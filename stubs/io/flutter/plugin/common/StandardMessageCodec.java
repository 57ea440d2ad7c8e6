// Stand-in for Flutter's StandardMessageCodec: null, booleans, whole numbers (Integer where they fit), doubles,
// strings, byte arrays, lists and maps (read back as ArrayList and HashMap); subclasses add types.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        buffer.flip();
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Bytes left after the value are ignored here; Flutter rejects them as a corrupted
        // message.
        message.order(ByteOrder.nativeOrder());
        return readValue(message);
    }

    protected static void writeLong(ByteArrayOutputStream stream, long value) {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value);
        stream.write(buffer.array(), 0, 8);
    }

    private static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
        // Lengths take eight bytes here; Flutter writes one-, three- or five-byte sizes and pads
        // wide values to their alignment.
        writeLong(stream, bytes.length);
        stream.write(bytes, 0, bytes.length);
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(0);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte || value instanceof Long) {
            stream.write(4);
            writeLong(stream, ((Number) value).longValue());
        } else if (value instanceof Number) {
            stream.write(6);
            writeLong(stream, Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            stream.write(7);
            writeBytes(stream, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            stream.write(8);
            writeBytes(stream, (byte[]) value);
        } else if (value instanceof List) {
            stream.write(12);
            List<?> list = (List<?>) value;
            writeLong(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            stream.write(13);
            Map<?, ?> map = (Map<?, ?>) value;
            writeLong(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // Primitive number arrays throw here, while Flutter encodes them.
            throw new IllegalArgumentException("Unsupported value: " + value + " of type " + value.getClass());
        }
    }

    protected final Object readValue(ByteBuffer buffer) {
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 4: {
                long value = buffer.getLong();
                return value == (int) value ? (Object) (int) value : (Object) value;
            }
            case 6:
                return buffer.getDouble();
            case 7:
            case 8: {
                byte[] bytes = new byte[(int) buffer.getLong()];
                buffer.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int size = (int) buffer.getLong();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case 13: {
                int size = (int) buffer.getLong();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted, type " + type);
        }
    }
}
