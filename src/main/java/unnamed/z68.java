package unnamed;

import android.app.Activity;
import android.view.View;

import es.garterio.videoeditor.TrimVideoActivity;

/**
 * The toolbar's navigation: leaves without a range.
 */
public final class z68 implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public z68(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
