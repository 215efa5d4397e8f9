/*
 * ImageView in MATRIX scale type whose only transform is mMatrix. fit resets the matrix to a
 * centred fit when a new bitmap arrives or the size changes. After that, pinches post scales and
 * one-finger moves post translations onto the same matrix, so zoom and drag add up until the next
 * fit.
 */
package com.privelia.csmart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one bitmap, fitted to the view at first; a drag moves it and a pinch zooms it.
 */
public class ZoomViewMaker extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public ZoomViewMaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the point between the fingers in place.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void loadImages(Context context, Bitmap bitmap) {
        setImageBitmap(bitmap);
        // Loading a bitmap discards any earlier zoom or drag.
        fit();
    }

    public void deleteSelectedImage() {
        setImageDrawable(null);
        mMatrix.reset();
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        // Before the first layout the width is 0, and onSizeChanged fits the picture once the view
        // has a size.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio. An 800 x 600 bitmap in a 720 x 1280 view scales by 0.9 to
        // 720 x 540 and is offset (1280 - 540) / 2 = 370 down.
        mMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The drag follows the last pointer in the event.
        int last = event.getPointerCount() - 1;
        // Moves are skipped during a pinch, so a zoom does not also pan.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX(last) - mLastX, event.getY(last) - mLastY);
            setImageMatrix(mMatrix);
        }
        // Stored on every event, including ACTION_DOWN, so the first move is measured from the
        // touch-down point.
        mLastX = event.getX(last);
        mLastY = event.getY(last);
        return true;
    }
}
