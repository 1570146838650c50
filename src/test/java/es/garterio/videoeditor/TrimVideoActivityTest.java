/*
 * Drives TrimVideoActivity under Robolectric on a short clip whose duration is registered with the
 * shadow MediaMetadataRetriever before each test. Each test starts the activity with a uri extra
 * and an optional maxLength and waits on the main looper until the range is set. It then acts
 * through views and touch events and checks the range, the duration text, the player's state and
 * the result that the activity finishes with.
 */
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
import android.widget.ImageButton;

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

    /**
     * The shadow retriever reports only metadata registered for a data source, so the clip's 3000
     * ms is set before each test.
     */
    @Before
    public void registerClip() {
        // The device's part: what MediaMetadataRetriever reads from the clip
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), CLIP),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
    }

    /**
     * A null maxLength leaves the extra out, so the activity's default applies; setup runs create
     * through resume and visible.
     */
    static TrimVideoActivity start(Uri uri, Integer maxLength) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimVideoActivity.class).putExtra("uri", uri);
        if (maxLength != null) {
            intent.putExtra("maxLength", maxLength.intValue());
        }
        TrimVideoActivity activity = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();
        // trimEnd is -1 until the activity has its range.
        waitFor(() -> activity.trimEnd != -1);
        return activity;
    }

    /** Steps the paused main looper while the player works on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        // Fails after 15 s; each round advances the paused looper's clock by 10 ms and sleeps 1 ms
        // so that the player's threads can post back.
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
        // A single-pointer event at mid-height, dispatched as the framework would, so that the
        // view's own touch handling receives it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void trimsTheClipAndReturnsTheRange() {
        // With maxLength 2000 on the 3000 ms clip, the range opens as [0, 2000] and the text shows
        // its length in seconds.
        TrimVideoActivity activity = start(CLIP, 2000);
        assertEquals(0, activity.trimStart);
        assertEquals(2000, activity.trimEnd);
        assertEquals(View.VISIBLE, activity.timeline.getVisibility());
        assertEquals("2 s", activity.durationText.getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The first toolbar item is OK; performIdentifierAction returns true when the item was
        // handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CLIP, result.getParcelableExtra("uri"));
        assertEquals(0, result.getIntExtra("start", -1));
        assertEquals(2000, result.getIntExtra("end", -1));
    }

    @Test
    public void rangeIsTheWholeClipWhenShorterThanTheDefaultMaxLength() {
        TrimVideoActivity activity = start(CLIP, null);
        // Without the extra, maxLength is 10000 ms; the 3000 ms clip is shorter, so the range is
        // the whole clip.
        assertEquals(10000, activity.maxLength);
        assertEquals(3000, activity.trimEnd);
        assertEquals(3000, activity.timeline.endMs);
        assertEquals("3 s", activity.durationText.getText().toString());
    }

    @Test
    public void buttonsAndContainerPlayAndPause() {
        TrimVideoActivity activity = start(CLIP, 2000);
        activity.playButton.performClick();
        // Playing hides the play button and shows pause; pausing swaps them back.
        waitFor(() -> activity.player.isPlaying());
        assertEquals(View.GONE, activity.playButton.getVisibility());
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());

        activity.pauseButton.performClick();
        waitFor(() -> !activity.player.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.GONE, activity.pauseButton.getVisibility());

        View container = activity.findViewById(R.id.videoContainer);
        // Each click on the container toggles play-when-ready.
        container.performClick();
        waitFor(() -> activity.player.isPlaying());
        container.performClick();
        waitFor(() -> !activity.player.isPlaying());
    }

    @Test
    public void draggingTheSeekBarSeeksInsideTheRange() {
        TrimVideoActivity activity = start(CLIP, 2000);
        VideoSeekBar seekBar = activity.seekBar;
        // The thumb's centre travels over the width less one thumb diameter, so x = track / 6 puts
        // it near a sixth of the clip, about 500 of 3000 ms, hence the window from 400 to 600.
        float track = seekBar.getWidth() - seekBar.thumbDiameter;
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.thumbDiameter / 2);
        touch(seekBar, MotionEvent.ACTION_MOVE, track / 6);
        long position = (long) (3000 * seekBar.getProgress());
        assertTrue(position > 400 && position < 600);
        // The player is expected to seek to exactly the position the bar shows.
        waitFor(() -> activity.player.getCurrentPosition() == position);

        // Past the range's end: the thumb and the player stop at 2000 of 3000 ms
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth());
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth());
        assertEquals(2000f / 3000, seekBar.getProgress(), 0.001);
        waitFor(() -> activity.player.getCurrentPosition() == 2000);
    }

    @Test
    public void reachingTheRangesEndPausesAndRewinds() {
        // With maxLength 1000 the range ends at 1000 ms; starting at 700 ms lets playback reach
        // that end quickly.
        TrimVideoActivity activity = start(CLIP, 1000);
        activity.player.seekTo(700);
        activity.playButton.performClick();
        waitFor(() -> activity.player.isPlaying());
        // At the range's end, playback is expected to stop, rewind to the range start at 0 and
        // reset the bar, with play shown again.
        waitFor(() -> !activity.player.getPlayWhenReady());
        assertEquals(0, activity.player.getCurrentPosition());
        assertEquals(0, activity.seekBar.getProgress(), 0);
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
    }

    @Test
    public void draggingTheTimelineMovesTheRangeWithinTheMaxLength() {
        TrimVideoActivity activity = start(CLIP, 2000);
        VideoTimeline timeline = activity.timeline;
        // Converts ms to pixels along the timeline for its 3000 ms duration, the same scale the
        // view uses.
        float msToX = timeline.getWidth() / 3000f;

        // The end cannot leave the start by more than maxLength
        touch(timeline, MotionEvent.ACTION_DOWN, 2000 * msToX);
        touch(timeline, MotionEvent.ACTION_MOVE, timeline.getWidth());
        touch(timeline, MotionEvent.ACTION_UP, timeline.getWidth());
        assertEquals(2000, activity.trimEnd);

        // The start moves past the playhead at 0, which follows it into the range
        touch(timeline, MotionEvent.ACTION_DOWN, 0);
        touch(timeline, MotionEvent.ACTION_MOVE, 1500 * msToX);
        touch(timeline, MotionEvent.ACTION_UP, 1500 * msToX);
        // A tolerance of 1 ms covers the rounding of x back to ms.
        assertEquals(1500, activity.trimStart, 1);
        assertEquals(activity.trimStart, activity.timeline.startMs);
        waitFor(() -> activity.player.getCurrentPosition() == activity.trimStart);

        // With the start at 1500, the end may now reach the clip's end at 3000 ms, 1500 ms later,
        // which the text shows as 1.5 s.
        touch(timeline, MotionEvent.ACTION_DOWN, 2000 * msToX);
        touch(timeline, MotionEvent.ACTION_MOVE, timeline.getWidth());
        touch(timeline, MotionEvent.ACTION_UP, timeline.getWidth());
        assertEquals(3000, activity.trimEnd);
        assertEquals("1.5 s", activity.durationText.getText().toString());
    }

    @Test
    public void navigationCancels() {
        TrimVideoActivity activity = start(CLIP, 2000);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is the toolbar's ImageButton child; clicking it cancels without a
        // result intent.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(null, shadowOf(activity).getResultIntent());
    }

    @Test
    public void unreadableVideoFinishesWithWrongVideo() {
        Uri broken = Uri.fromFile(new File("broken.mp4"));
        // Setting the data source for this URI now throws, as it would for an unreadable file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), broken),
                new IllegalArgumentException("not a video"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimVideoActivity.class).putExtra("uri", broken);
        // Only create runs, since the activity finishes inside onCreate.
        TrimVideoActivity activity = Robolectric.buildActivity(TrimVideoActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // This cancel still carries a result intent with cause error-wrong-video, unlike the
        // navigation cancel.
        assertEquals("error-wrong-video", shadowOf(activity).getResultIntent().getStringExtra("cause"));
    }

    @Test
    public void noUriFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimVideoActivity.class);
        TrimVideoActivity activity = Robolectric.buildActivity(TrimVideoActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // Without a uri extra, the activity finishes in onCreate and timeline is never assigned.
        assertEquals(null, activity.timeline);
    }
}
