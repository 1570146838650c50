/*
 * A horizontal seek control drawn as a grey rounded track with a white round thumb. The thumb's
 * position is progress, a fraction from 0 to 1 laid across the track between its inset ends. A
 * drag starts only when a press lands near the thumb; each move recomputes progress and reports it
 * with fromUser true, while setProgress clamps and reports with fromUser false. The listener must
 * be a TrimVideoActivity.SeekBarListener, since each notification casts to that class; through it,
 * a drag while playing pauses and later restarts the activity's updateProgressRunnable.
 */
package es.garterio.videoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * A component similar to a SeekBar.
 */
public class VideoSeekBar extends View {
    public interface OnSeekBarChangeListener {
    }

    /**
     * Kept within [0, 1] by setProgress and by the pixel clamp in onTouchEvent.
     */
    public float progress = 0;
    public final Paint thumbPaint;
    public final Paint trackPaint;
    public int thumbDiameter;
    public int strokeWidth;
    public boolean isDragging;
    public OnSeekBarChangeListener listener;
    /**
     * Minimum view height and minimum width of the press area around the thumb.
     */
    public final int minTouchSize;
    /**
     * Pixels between the press and the thumb centre, subtracted on each move so the thumb keeps
     * its offset under the finger instead of jumping to it.
     */
    public int dragOffset;

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Example: at density 3 the thumb is 39 px, the stroke 6 px and minTouchSize 144 px.
        float density = getResources().getDisplayMetrics().density;
        // The circle is drawn with radius thumbDiameter / 2, and the track is inset by that half on
        // each side.
        thumbDiameter = (int) (13 * density);
        strokeWidth = (int) (2 * density);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xffa0a0a0);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        minTouchSize = (int) (48 * density);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track runs from half a thumb in from the left edge to half a thumb in from the right
        // edge, at mid-height.
        canvas.drawLine(thumbDiameter / 2, getMeasuredHeight() / 2,
                getMeasuredWidth() - thumbDiameter / 2, getMeasuredHeight() / 2,
                trackPaint);
        // Example: width 500, thumbDiameter 39 and progress 0.5 give x = 19 + 0.5 * 461 = 249.5 (39
        // / 2 is integer division).
        canvas.drawCircle(thumbDiameter / 2 + progress * (getMeasuredWidth() - thumbDiameter),
                getMeasuredHeight() / 2, thumbDiameter / 2, thumbPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 3 and no padding this is max(144, 39) = 144, so the view is at least
        // touch-sized unless EXACTLY or a smaller AT_MOST says otherwise.
        final int desiredHeight = Math.max(minTouchSize,
                getPaddingTop() + thumbDiameter + getPaddingBottom());
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(desiredHeight, heightSize);
                break;
            default:
            case MeasureSpec.UNSPECIFIED:
                height = desiredHeight;
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Same formula as onDraw, so hit testing matches the drawn thumb.
        final float thumbX = thumbDiameter / 2 + progress * (getMeasuredWidth() - thumbDiameter);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Integer division happens before the float conversion: max(144, 39) / 2 = 72. A
                // press within 72 px of the thumb centre, at any height inside the view, starts a
                // drag.
                float touchSize = Math.max(minTouchSize, thumbDiameter) / 2;
                if ((thumbX - touchSize <= x && x <= thumbX + touchSize) &&
                        (0 <= y && y <= getMeasuredHeight())) {
                    isDragging = true;
                    dragOffset = (int) (x - thumbX);
                    // Stops parent views from intercepting the moves of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    if (listener != null) {
                        // Stop progress updates while dragging
                        TrimVideoActivity.SeekBarListener seekBarListener =
                                (TrimVideoActivity.SeekBarListener) listener;
                        ExoPlayer player = seekBarListener.activity.player;
                        if (player != null && player.isPlaying()) {
                            TrimVideoActivity activity = seekBarListener.activity;
                            activity.handler.removeCallbacks(activity.updateProgressRunnable);
                        }
                    }
                    return true;
                } else {
                    // Declining ACTION_DOWN means the rest of this gesture is not delivered to
                    // this view.
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    float lastProgress = progress;
                    // The thumb centre less the track's inset, truncated to whole pixels, clamped
                    // to [0, width - thumbDiameter], then divided to give a fraction.
                    progress = (int) (x - dragOffset - thumbDiameter / 2);
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > (getMeasuredWidth() - thumbDiameter)) {
                        progress = getMeasuredWidth() - thumbDiameter;
                    }
                    progress /= (getMeasuredWidth() - thumbDiameter);
                    invalidate();
                    // Reported only when the value changed, so moves within the same whole pixel
                    // send nothing.
                    if (listener != null && lastProgress != progress) {
                        ((TrimVideoActivity.SeekBarListener) listener).onProgressChanged(this,
                                progress, true);
                    }
                    return true;
                } else {
                   return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs for every release or cancel, even if no drag started; removing before
                // posting keeps a single update loop.
                if (listener != null) {
                    // Restart progress updates if the video is playing
                    TrimVideoActivity.SeekBarListener seekBarListener =
                            (TrimVideoActivity.SeekBarListener) listener;
                    ExoPlayer player = seekBarListener.activity.player;
                    if (player != null && player.isPlaying()) {
                        TrimVideoActivity activity = seekBarListener.activity;
                        activity.handler.removeCallbacks(activity.updateProgressRunnable);
                        activity.handler.post(activity.updateProgressRunnable);
                    }
                }
                isDragging = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    public void setOnVideoSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Example: 1.3 becomes 1 and -0.2 becomes 0. The listener gets fromUser false, so
     * SeekBarListener does not seek, and TrimVideoActivity can call this from its own clamping
     * without looping.
     */
    public void setProgress(float progress) {
        this.progress = Math.min(1, Math.max(0, progress));
        invalidate();
        if (listener != null) {
            ((TrimVideoActivity.SeekBarListener) listener).onProgressChanged(this,
                    this.progress, false);
        }
    }
}
