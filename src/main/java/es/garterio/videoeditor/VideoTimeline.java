package es.garterio.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * A strip of the video's frames with the selected range [startMs, endMs] drawn over it. The user
 * drags either end of the range; it stays inside the video and no longer than the max length.
 */
public class VideoTimeline extends View {
    public interface OnVideoTimelineChangeListener {
        void onTimelineChanged(VideoTimeline timeline, int start, int end, int duration);
    }

    private static final int FRAME_COUNT = 10;

    public int startMs;
    public int endMs;
    public int durationMs;
    public int maxLength = Integer.MAX_VALUE;
    /**
     * Extracts the frames in the background; cancelled by the activity when it is destroyed.
     */
    public AsyncTask<Void, Void, Void> loadTask;
    /**
     * Guards retriever, which the activity releases and clears when it is destroyed.
     */
    public final Object retrieverLock = new Object();
    public MediaMetadataRetriever retriever;
    public final Bitmap[] frames = new Bitmap[FRAME_COUNT];
    public OnVideoTimelineChangeListener listener;

    /**
     * Where onDraw puts each frame; kept so that drawing allocates nothing.
     */
    public final Rect frameRect = new Rect();
    public final Paint shadePaint;
    public final Paint rangePaint;
    public final int handleWidth;
    /**
     * The end being dragged: -1 none, 0 start, 1 end.
     */
    public int dragging = -1;

    public VideoTimeline(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = (int) (24 * density);

        shadePaint = new Paint();
        shadePaint.setColor(0xa0000000);
        shadePaint.setStyle(Paint.Style.FILL);

        rangePaint = new Paint();
        rangePaint.setColor(Color.WHITE);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeWidth(3 * density);
    }

    /**
     * Reads the video's duration now and its frames in loadTask; the range is set by the owner. A video that the retriever
     * cannot read throws IOException.
     */
    public void setVideoUri(Uri uri) throws IOException {
        String duration;
        synchronized (retrieverLock) {
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(getContext(), uri);
            } catch (RuntimeException e) {
                throw new IOException("Cannot read " + uri, e);
            }
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        }
        if (duration == null) {
            throw new IOException("No duration in " + uri);
        }
        durationMs = Integer.parseInt(duration);
        loadTask = new LoadTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static class LoadTask extends AsyncTask<Void, Void, Void> {
        final VideoTimeline timeline;

        LoadTask(VideoTimeline timeline) {
            this.timeline = timeline;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < FRAME_COUNT && !isCancelled(); i++) {
                // The middle of each of the FRAME_COUNT equal parts of the video
                long timeUs = (2L * i + 1) * timeline.durationMs * 500 / FRAME_COUNT;
                synchronized (timeline.retrieverLock) {
                    if (timeline.retriever == null) {
                        return null;
                    }
                    timeline.frames[i] = timeline.retriever.getFrameAtTime(timeUs,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                timeline.postInvalidate();
            }
            return null;
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setOnVideoTimelineChangeListener(OnVideoTimelineChangeListener listener) {
        this.listener = listener;
    }

    private float toX(int ms) {
        return durationMs == 0 ? 0 : (float) ms * getWidth() / durationMs;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < FRAME_COUNT; i++) {
            Bitmap frame = frames[i];
            if (frame != null) {
                frameRect.set(i * width / FRAME_COUNT, 0, (i + 1) * width / FRAME_COUNT, height);
                canvas.drawBitmap(frame, null, frameRect, null);
            }
        }
        float startX = toX(startMs);
        float endX = toX(endMs);
        // Shade what lies outside the range and frame what lies inside
        canvas.drawRect(0, 0, startX, height, shadePaint);
        canvas.drawRect(endX, 0, width, height, shadePaint);
        canvas.drawRect(startX, 0, endX, height, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (durationMs == 0 || getWidth() == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(x - toX(startMs));
                float toEnd = Math.abs(x - toX(endMs));
                if (Math.min(toStart, toEnd) > handleWidth) {
                    return false;
                }
                // Of two ends under the finger, the nearer one moves
                dragging = toStart < toEnd ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) {
                    return false;
                }
                int ms = Math.round(x * durationMs / getWidth());
                if (dragging == 0) {
                    startMs = Math.max(Math.max(0, endMs - maxLength), Math.min(ms, endMs));
                } else {
                    endMs = Math.min(Math.min(durationMs, startMs + maxLength), Math.max(ms, startMs));
                }
                invalidate();
                if (listener != null) {
                    listener.onTimelineChanged(this, startMs, endMs, durationMs);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return false;
        }
    }
}
