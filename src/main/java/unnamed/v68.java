package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

import es.garterio.videoeditor.TrimVideoActivity;

/**
 * A click on the video container plays a paused video and pauses a playing one.
 */
public final class v68 implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public v68(TrimVideoActivity activity) {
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
