package unnamed;

import android.view.View;

import es.garterio.videoeditor.TrimVideoActivity;

/**
 * The pause button.
 */
public final class y68 implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public y68(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.player != null) {
            activity.player.setPlayWhenReady(false);
        }
    }
}
