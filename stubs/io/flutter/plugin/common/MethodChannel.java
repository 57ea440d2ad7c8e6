// Stand-in for Flutter's MethodChannel: a call travels as the list [method, arguments]; a reply as [value]
// for success, [code, message, details] for an error, and no bytes for "not implemented".
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    private static final StandardMessageCodec CODEC = StandardMessageCodec.INSTANCE;
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, CODEC.encodeMessage(Arrays.asList(method, arguments)), reply -> {
            if (callback == null) {
                return;
            }
            List<?> envelope = (List<?>) CODEC.decodeMessage(reply);
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) CODEC.decodeMessage(message);
            // An exception thrown by the handler propagates to the dispatcher here, whereas
            // Flutter catches it and replies with an "error" error.
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(CODEC.encodeMessage(Collections.singletonList(result)));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(CODEC.encodeMessage(Arrays.asList(code, message, details)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
