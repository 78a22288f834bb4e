package androidx.media3.transformer;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's Transformer (androidx.media3 is not served here; no encoder is rebuilt). It
 * writes the frames it is handed into the output file as a Motion-JPEG stream (each frame a JPEG, one
 * after another) and reports the end to its listeners: onCompleted with the file and its duration, or
 * onError with what failed. A cancelled start writes nothing further and reports nothing.
 */
public final class Transformer {
    public interface Listener {
        void onCompleted(String outputPath, long durationUs);

        void onError(Exception error);
    }

    public static final class Builder {
        private final List<Listener> listeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(listeners);
        }
    }

    private final List<Listener> listeners;
    private volatile boolean cancelled;

    private Transformer(List<Listener> listeners) {
        this.listeners = listeners;
    }

    /** Writes the frames, each shown frameDurationUs, to outputPath; returns once the listeners were told. */
    public void start(List<Bitmap> frames, long frameDurationUs, String outputPath) {
        File file = new File(outputPath);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            if (frames.isEmpty()) {
                throw new IOException("no frames");
            }
            for (Bitmap frame : frames) {
                if (cancelled) {
                    return;
                }
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            for (Listener listener : listeners) {
                listener.onError(e);
            }
            return;
        }
        for (Listener listener : listeners) {
            listener.onCompleted(outputPath, frames.size() * frameDurationUs);
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
