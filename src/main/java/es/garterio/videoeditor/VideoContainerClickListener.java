package es.garterio.videoeditor;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * A click on the video container plays a paused video and pauses a playing one.
 */
public final class VideoContainerClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public VideoContainerClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ExoPlayer player = activity.player;
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }
}
