/*
 * Finishes the trim screen with RESULT_CANCELED and no result intent, so the caller gets neither
 * the video nor a range.
 */
package es.garterio.videoeditor;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's navigation: leaves without a range.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public NavigationClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
