package androidx.media3.transformer;

/**
 * Stand-in for media3's CompositionPlayer (not served here): only the members the export screen
 * calls on its preview player (seek, play when ready, its flag, the position). It keeps the
 * position and the flag; it plays nothing.
 */
public class CompositionPlayer {
    private boolean playWhenReady;
    private long positionMs;

    /** Seeks in the current item (position in ms). */
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        return positionMs;
    }
}
