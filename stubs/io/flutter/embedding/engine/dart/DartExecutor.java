// Stand-in for Flutter's DartExecutor: an in-process messenger. The host registers handlers per channel;
// dispatch() carries a message from "Dart" to them, and what the host sends goes to the dart listener.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    /** Dart's side: takes (channel, message) and answers a reply or null. */
    public volatile BiFunction<String, ByteBuffer, ByteBuffer> dart;

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BiFunction<String, ByteBuffer, ByteBuffer> listener = dart;
        // The reply comes back synchronously on the calling thread; Flutter delivers replies
        // later, on the platform thread.
        ByteBuffer reply = listener == null ? null : listener.apply(channel, message);
        if (callback != null) {
            callback.reply(reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void dispatch(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
