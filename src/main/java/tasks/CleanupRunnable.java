/*
 * One Runnable type serving two unrelated jobs, chosen by kind in run. Which constructor was used
 * decides what first and second hold. For any kind other than 9 or 15, run returns without doing
 * anything.
 */
package tasks;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

import app.plugins.AudioPlugin;
import shared.CleanerReference;

/**
 * Runnable whose kind selects its action on first and second. Kind 15: send the recorded buffer
 * second to Dart as "onAudioData" on AudioPlugin first's channel. Kind 9: ML Kit's cleaner loop,
 * cleaning each enqueued reference of queue first until the set second is empty.
 */
public final class CleanupRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CleanupRunnable(int kind, ReferenceQueue<?> queue, Set<?> references) {
        this.kind = kind;
        this.first = queue;
        this.second = references;
    }

    /** The boolean only tells this constructor apart. The buffer is copied because the recorder reuses it. */
    public CleanupRunnable(AudioPlugin plugin, byte[] buffer, int kind, boolean unused) {
        this.kind = kind;
        this.first = plugin;
        this.second = buffer.clone();
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // The set is checked only before each wait, and remove blocks until a reference is
                // enqueued, so the thread sleeps between cleanings.
                while (!((Set<?>) second).isEmpty()) {
                    try {
                        ((CleanerReference) ((ReferenceQueue<?>) first).remove()).clean();
                    } catch (InterruptedException ignored) {
                        // interrupts do not end the loop
                    }
                }
                return;
            case 15:
                ((AudioPlugin) first).channel.invokeMethod("onAudioData", second, null);
                return;
        }
    }
}
