/*
 * Lets the user choose a trim range inside a video and preview it muted. onCreate reads the "uri"
 * extra, finishing at once if it is absent, and "maxLength" in milliseconds, then wires the
 * timeline, seek bar, play and pause buttons and toolbar actions. The player is built and released
 * on start and stop from Android N, or on resume and pause below it, keeping its position across
 * the gap. When the player first reaches READY the range becomes 0 to min(maxLength, duration).
 * trimStart and trimEnd are shared by the timeline listener, the seek bar listener and
 * updateProgressRunnable, which together keep the playhead and thumb inside the range.
 */
package es.garterio.videoeditor;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;

public class TrimVideoActivity extends AppCompatActivity {

    public ExoPlayer player;
    public VideoTimeline timeline;
    public VideoSeekBar seekBar;
    public View playButton;
    public View pauseButton;
    public TextView durationText;

    /**
     * Longest range in milliseconds; it caps trimEnd on first READY and is passed to the timeline.
     */
    public int maxLength;
    public Uri videoUri;
    public PlayerView playerView;
    public boolean isReady;
    /**
     * playWhenReady, resumeWindow and resumePosition are saved by releasePlayer and applied by
     * initializePlayer, so playback resumes where it was.
     */
    public boolean playWhenReady;
    public int resumeWindow = 0;
    public long resumePosition = 0;
    /**
     * Range bounds in milliseconds, compared directly with player positions; -1 means not set yet,
     * which onPlayerStateChanged checks so that it sets them once.
     */
    public int trimStart = -1;
    public int trimEnd = -1;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final VideoTimeline.OnVideoTimelineChangeListener timelineListener =
            new VideoTimeline.OnVideoTimelineChangeListener() {
        public void onTimelineChanged(VideoTimeline timeline, int start, int end, int duration) {
            // Stored first so the clamps below and updateDurationText use the new bounds.
            trimStart = start;
            trimEnd = end;

            // Adjust seek point
            int p = (int) (seekBar.getProgress() * duration);
            // Example: progress 0.2 of a 10000 ms video gives p = 2000; with trimStart 3000 the
            // thumb moves to 0.3 and the player seeks to 3000. setProgress reports with fromUser
            // false, so SeekBarListener does not seek a second time.
            if (p < trimStart) {
                seekBar.setProgress((float) trimStart / duration);
                if (player != null) {
                    player.seekTo(trimStart);
                }
            }
            if (p > trimEnd) {
                seekBar.setProgress((float) trimEnd / duration);
                if (player != null) {
                    player.seekTo(trimEnd);
                }
            }
            updateDurationText(TrimVideoActivity.this);
        }
    };

    /**
     * VideoSeekBar casts its listener to this class and reads activity.player and activity.handler
     * through it, so the seek bar's listener must be an instance of it.
     */
    static class SeekBarListener implements VideoSeekBar.OnSeekBarChangeListener {
        final TrimVideoActivity activity;

        SeekBarListener(TrimVideoActivity that) {
            activity = that;
        }

        public void onProgressChanged(VideoSeekBar seekBar, float progress,
                boolean fromUser) {
            Player player = activity.player;
            // Only user drags seek; calls from setProgress pass fromUser false, which keeps the
            // clamping setProgress calls below from looping.
            if (player != null && fromUser) {
                // Example: a 20000 ms video at 0.75 gives 15000; with trimEnd 12000 the thumb
                // snaps to 0.6 and the player seeks to 12000.
                long position = (long) (player.getDuration() * progress);
                if (position < activity.trimStart) {
                    seekBar.setProgress((float) activity.trimStart / activity.player.getDuration());
                    position = activity.trimStart;
                }
                if (position > activity.trimEnd) {
                    seekBar.setProgress((float) activity.trimEnd / activity.player.getDuration());
                    position = activity.trimEnd;
                }
                player.seekTo(position);
            }
        }
    }

    public VideoSeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBarListener(this);

    /**
     * Shows the range length in seconds with at most one decimal: 1000 to 6500 gives "5.5", and 0
     * to 10000 gives "10".
     */
    public static void updateDurationText(TrimVideoActivity activity) {
        DecimalFormat df = new DecimalFormat("0.#");
        activity.durationText.setText(activity.getString(R.string.duration_s,
                df.format((activity.trimEnd - activity.trimStart) / 1000.0f)));
    }

    /**
     * Runs on the main handler and reposts itself every 50 ms only while the player is playing, so
     * the loop ends by itself once playback stops.
     */
    public final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                int pos = (int) player.getCurrentPosition();
                // A position before the range is only clamped for display; no seek is made.
                if (pos < trimStart) {
                    pos = trimStart;
                } else if (pos >= trimEnd) {
                    // Reaching trimEnd pauses and rewinds to trimStart, so the preview stops at
                    // the range end and the next play starts from its beginning.
                    player.setPlayWhenReady(false);
                    player.seekTo(trimStart);
                    pos = trimStart;
                }
                float progress = (float) pos / player.getDuration();
                seekBar.setProgress(progress);
                handler.postDelayed(this, 50);
            }
        }
    };

    public Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            if (isPlaying) {
                // Removing before posting keeps at most one update loop queued.
                handler.removeCallbacks(updateProgressRunnable);
                handler.post(updateProgressRunnable);
            } else {
                handler.removeCallbacks(updateProgressRunnable);
                // trimEnd > 0 skips this before the range is set. A pause at or past trimEnd
                // rewinds to trimStart and moves the thumb there.
                if (trimEnd > 0) {
                    long pos = player.getCurrentPosition();
                    if (pos >= trimEnd) {
                        player.setPlayWhenReady(false);
                        player.seekTo(trimStart);
                        float progress = (float) trimStart / player.getDuration();
                        seekBar.setProgress(progress);
                    }
                }
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The trim range is set up only once, when the player is first ready
            if (playbackState == Player.STATE_READY
                    && (trimStart == -1 || trimEnd == -1)) {
                // Example: a 25000 ms video with maxLength 10000 gives 0 to 10000; the timeline's
                // end is further capped by its own durationMs.
                trimStart = 0;
                trimEnd = Math.min(maxLength, (int) player.getDuration());
                timeline.setVisibility(View.VISIBLE);
                timeline.startMs = Math.max(0, trimStart);
                timeline.endMs = Math.min(trimEnd, timeline.durationMs);
                timeline.invalidate();
                updateDurationText(TrimVideoActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);

        Intent intent = getIntent();
        videoUri = intent.getParcelableExtra("uri");
        if (videoUri == null) {
            // Returning skips all view setup, since there is nothing to play.
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        MenuItem acceptMenu = toolbar.getMenu().add(android.R.string.ok);
        acceptMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        acceptMenu.setOnMenuItemClickListener(new AcceptMenuItemClickListener(this));

        maxLength = intent.getIntExtra("maxLength", 10000);

        playerView = findViewById(R.id.player);
        playerView.setUseController(false);
        timeline = findViewById(R.id.timeline);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        durationText = findViewById(R.id.duration);

        isReady = true;
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        findViewById(R.id.videoContainer).setOnClickListener(new VideoContainerClickListener(this));
        // If the timeline cannot open the video, the caller gets RESULT_CANCELED with cause
        // "error-wrong-video".
        try {
            timeline.setVideoUri(videoUri);
        } catch (IOException e) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("cause", "error-wrong-video");
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        }

        timeline.setMaxLength(maxLength);
        timeline.setOnVideoTimelineChangeListener(timelineListener);

        seekBar.setOnVideoSeekBarChangeListener(seekBarListener);

        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeline != null) {
            // Stop the timeline's background work and free its retriever
            AsyncTask<Void, Void, Void> loadTask = timeline.loadTask;
            if (loadTask != null) {
                loadTask.cancel(true);
                timeline.loadTask = null;
            }
            // The release happens while holding timeline.retrieverLock, so it cannot overlap other
            // code synchronized on that lock; the field is nulled afterwards.
            synchronized (timeline.retrieverLock) {
                MediaMetadataRetriever retriever = timeline.retriever;
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
                timeline.retriever = null;
            }
        }
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Saves the play state, position and window before release so initializePlayer can restore
     * them. The view is detached and the listener removed first, and player is nulled because
     * other handlers check it for null.
     */
    public final synchronized void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            playWhenReady = player.getPlayWhenReady();
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.getCurrentWindowIndex();
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
    }

    public final MediaSource buildMediaSource(Uri uri) {
        // A progressive source that uses "gif2sticker" as the data source user agent.
        return new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "gif2sticker"),
                new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
    }

    public final synchronized void initializePlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        MediaSource mediaSource = buildMediaSource(videoUri);
        // Preparing resets position and state, so the saved window and position are applied by the
        // seekTo that follows.
        player.prepare(mediaSource, true, true);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);
        player.addListener(playerListener);
        if (player.getAudioComponent() != null) {
            // Volume 0 keeps the preview silent.
            player.getAudioComponent().setVolume(0.0f);
        }
        // Called directly so the buttons and the update loop match playWhenReady before the player
        // reports any change.
        playerListener.onIsPlayingChanged(playWhenReady);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same Util.SDK_INT check selects one pair: resume/pause below N, start/stop otherwise.
        // onResume also creates the player if none exists.
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer();
        }
    }
}
