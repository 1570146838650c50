/*
 * Starts playback by setting play-when-ready on the activity's player; while player is null the
 * click is ignored.
 */
package es.garterio.videoeditor;

import android.view.View;

/**
 * The play button.
 */
public final class PlayClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public PlayClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.player != null) {
            activity.player.setPlayWhenReady(true);
        }
    }
}
