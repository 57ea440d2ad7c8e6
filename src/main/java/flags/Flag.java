package flags;

/** Given to a recording loop (CallbackRunnable kind 20), it makes the loop send each buffer to Dart. */
public final class Flag {
}
