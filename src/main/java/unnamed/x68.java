package unnamed;

import android.view.View;

import es.garterio.videoeditor.TrimVideoActivity;

/**
 * The play button.
 */
public final class x68 implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public x68(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.player != null) {
            activity.player.setPlayWhenReady(true);
        }
    }
}
