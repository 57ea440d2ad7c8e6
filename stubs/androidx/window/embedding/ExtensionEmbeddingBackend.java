// Stand-in for androidx.window's ExtensionEmbeddingBackend: a split list goes to the wrapped callback.
package androidx.window.embedding;

import java.util.List;
import java.util.function.Consumer;

public final class ExtensionEmbeddingBackend {
    public static class SplitListenerWrapper {
        public final Consumer<List<?>> callback;

        public SplitListenerWrapper(Consumer<List<?>> callback) {
            this.callback = callback;
        }

        public static void a(SplitListenerWrapper wrapper, List<?> splitInfos) {
            wrapper.callback.accept(splitInfos);
        }
    }
}
