package es.garterio.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoActivityTest {
    /** A 3 s, 64x64 clip made with Debian's ffmpeg. */
    static final Uri CLIP = Uri.fromFile(new File("src/test/resources/clip.mp4").getAbsoluteFile());

    @Before
    public void registerClip() {
        // The device's part: what MediaMetadataRetriever reads from the clip
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), CLIP),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
    }

    static TrimVideoActivity start(Uri uri, Integer maxLength) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimVideoActivity.class).putExtra("uri", uri);
        if (maxLength != null) {
            intent.putExtra("maxLength", maxLength.intValue());
        }
        TrimVideoActivity activity = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();
        waitFor(() -> activity.trimEnd != -1);
        return activity;
    }

    /** Steps the paused main looper while the player works on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void trimsTheClipAndReturnsTheRange() {
        TrimVideoActivity activity = start(CLIP, 2000);
        assertEquals(0, activity.trimStart);
        assertEquals(2000, activity.trimEnd);
        assertEquals(View.VISIBLE, activity.timeline.getVisibility());
        assertEquals("2 s", activity.durationText.getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CLIP, result.getParcelableExtra("uri"));
        assertEquals(0, result.getIntExtra("start", -1));
        assertEquals(2000, result.getIntExtra("end", -1));
    }
}
