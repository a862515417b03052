/*
 * Image view with zoom gestures. A pinch or double tap scales it between 1x and MAX_SCALE about
 * the touch point, and a drag pans it while zoomed. At 1x it uses FIT_CENTER. On leaving 1x it
 * copies the fitted matrix and switches to MATRIX, so zooming starts from the picture as shown. On
 * returning to 1x it goes back to FIT_CENTER.
 */
package com.norsaro.chat.preview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers or a double tap (up to four times) and pans while zoomed.
 * A single tap goes to the ClickCloseListener, or to the click listener when there is none.
 */
public class ZZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted picture; 1 means unzoomed.
     */
    private float scale = 1f;
    private ClickCloseListener clickCloseListener;

    public ZZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickCloseListener != null) {
                    clickCloseListener.close();
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom. When zoomed, a factor of 1/scale returns to 1, e.g. 3 × 1/3.
                // At 1x the factor is 2.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only while zoomed. At 1x the scroll is not consumed.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return scale > 1f;
            }
        });
    }

    public void setClickCloseListener(ClickCloseListener clickCloseListener) {
        this.clickCloseListener = clickCloseListener;
    }

    private void zoom(float factor, float x, float y) {
        // Clamps to 1..MAX_SCALE, e.g. scale 3 with factor 2 gives 6, clamped to 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // At 1x FIT_CENTER replaces the matrix, so any pan offset is dropped.
        if (target == 1f) {
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (scale == 1f) {
            // Under FIT_CENTER the image matrix holds the fitting transform. Copying it keeps the
            // picture in place when switching to MATRIX.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Scales by the ratio of the new scale to the old, so the total equals target, e.g. going
        // from 2 to 4 posts a factor of 2 about the focus.
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Both detectors see every event, so pinch, taps and drags are all recognised from one
        // stream.
        gestureDetector.onTouchEvent(event);
        // While zoomed the drag pans the picture instead of turning the page.
        if (getParent() != null) {
            // Multi-finger touches are also held, so a pinch at 1x is not taken as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event, so the rest of the gesture keeps coming here.
        return true;
    }

    public interface ClickCloseListener {
        void close();
    }
}
