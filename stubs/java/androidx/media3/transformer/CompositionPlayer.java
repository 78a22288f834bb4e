package androidx.media3.transformer;

/**
 * Stand-in for media3's CompositionPlayer (not served here): only the members the export screen
 * calls on its preview player, under the names it calls them by (seek, play when ready, its flag,
 * the position). It keeps the position and the flag; it plays nothing.
 */
public class CompositionPlayer {
    private boolean playWhenReady;
    private long positionMs;

    /** Seeks (command, position in ms). */
    public void OooooOO(int command, long positionMs) {
        this.positionMs = positionMs;
    }

    /** Sets play-when-ready. */
    public void OooOo(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Play-when-ready. */
    public boolean OooO() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        return positionMs;
    }
}
