package app.plugins;

/**
 * Forwards one TTS outcome to target.sendTtsResult. The kind field decides whether it reports
 * success or failure.
 */
public final class ResultPoster implements Runnable {
    // 0 reports a failed TTS playback, any other value a successful one
    public final int kind;
    public final AudioPlugin target;

    public ResultPoster(AudioPlugin target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                target.sendTtsResult(false);
                return;
            default:
                target.sendTtsResult(true);
                return;
        }
    }
}
