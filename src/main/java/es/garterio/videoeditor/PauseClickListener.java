/*
 * Stops playback by clearing play-when-ready on the activity's player; while player is null the
 * click is ignored.
 */
package es.garterio.videoeditor;

import android.view.View;

/**
 * The pause button.
 */
public final class PauseClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public PauseClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.player != null) {
            activity.player.setPlayWhenReady(false);
        }
    }
}
