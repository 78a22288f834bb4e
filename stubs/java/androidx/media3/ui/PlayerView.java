package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.transformer.CompositionPlayer;

/** Stand-in for media3's PlayerView (not served here): the export screen's preview surface, an empty frame holding its player. */
public class PlayerView extends FrameLayout {
    private CompositionPlayer player;
    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositionPlayer getPlayer() {
        return player;
    }

    public void setPlayer(CompositionPlayer player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public boolean getUseController() {
        return useController;
    }
}
