// Stand-in for Flutter's EventChannel: only the sink that events are handed to.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);
    }
}
