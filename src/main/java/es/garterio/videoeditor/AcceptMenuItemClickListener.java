/*
 * Puts the activity's video URI and its current trimStart and trimEnd into a result intent under
 * the keys uri, start and end, then closes the screen.
 */
package es.garterio.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * The toolbar's OK item: finishes with the video and the chosen range, in ms.
 */
public final class AcceptMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final TrimVideoActivity activity;

    public AcceptMenuItemClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent result = new Intent();
        result.putExtra("uri", activity.videoUri);
        result.putExtra("start", activity.trimStart);
        result.putExtra("end", activity.trimEnd);
        // Set before finish, so that the range travels back with the activity's result.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        return true;
    }
}
