/*
 * FrameLayout holding a WebView inset by half the handle size on each side, with a square handle
 * in the lower-right corner. Translation places the sticker and its layout params size it. It
 * intercepts every touch, so all of them reach its onTouchEvent. ACTION_DOWN decides between
 * resizing and moving, and each later move applies the raw screen delta since the previous event.
 */
package ralletec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A sticker that shows a GIF in a WebView. A drag moves it; a drag on the handle at its lower right
 * corner resizes it. Its border and handle can be hidden.
 */
public class StickerImageView extends FrameLayout {

    /**
     * Handle side in pixels. Half of it insets the WebView and the border, so the handle sits
     * centred on the border's corner.
     */
    private static final int HANDLE = 48;
    /**
     * Both sides stay at least 96 pixels, leaving room for the inset and the handle.
     */
    private static final int MIN_SIZE = 2 * HANDLE;

    private final WebView mWebView;
    private final View mHandle;
    private final Paint mBorderPaint = new Paint();
    private boolean mControlsHidden;
    private boolean mResizing;
    private float mLastX, mLastY;

    /** The sticker starts width x height in size at (x, y). */
    public StickerImageView(Context context, int width, int height, Activity activity, int x, int y) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // Position is set through translation rather than layout, so moving does not need a
        // relayout.
        setTranslationX(x);
        setTranslationY(y);
        // FrameLayout skips onDraw by default, and this call is needed for the border to be drawn.
        setWillNotDraw(false);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3);
        mBorderPaint.setColor(Color.WHITE);

        mWebView = new WebView(context);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webParams.setMargins(HANDLE / 2, HANDLE / 2, HANDLE / 2, HANDLE / 2);
        addView(mWebView, webParams);

        mHandle = new View(context);
        mHandle.setBackgroundColor(Color.rgb(0, 150, 255));
        LayoutParams handleParams = new LayoutParams(HANDLE, HANDLE);
        handleParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mHandle, handleParams);
    }

    /** Shows the markup against the app's assets, with this padding and background colour. */
    public void loadGif(String html, int left, int top, int right, int bottom, int colour) {
        mWebView.setPadding(left, top, right, bottom);
        mWebView.setBackgroundColor(colour);
        // With the asset root as base URL, the markup can name asset files by relative path.
        mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    public void setControlItemsHidden(boolean hidden) {
        mControlsHidden = hidden;
        // The resize test on touch-down also checks mControlsHidden, so a hidden handle cannot
        // resize.
        mHandle.setVisibility(hidden ? View.GONE : View.VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mControlsHidden) {
            canvas.drawRect(HANDLE / 2, HANDLE / 2, getWidth() - HANDLE / 2, getHeight() - HANDLE / 2, mBorderPaint);
        }
    }

    // The sticker takes every touch, so the WebView inside does not scroll.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because moving the view by translation would shift its
        // local coordinates in the middle of a drag.
        float dx = event.getRawX() - mLastX;
        float dy = event.getRawY() - mLastY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A resize starts only if the touch begins in the lower-right HANDLE x HANDLE
                // square, in local coordinates.
                mResizing = !mControlsHidden && event.getX() >= getWidth() - HANDLE && event.getY() >= getHeight() - HANDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mResizing) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Example: width 200 and dx -150 give max(96, 50) = 96.
                    params.width = Math.max(MIN_SIZE, params.width + (int) dx);
                    params.height = Math.max(MIN_SIZE, params.height + (int) dy);
                    setLayoutParams(params);
                } else {
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                }
                break;
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from the
        // touch-down point.
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        return true;
    }
}
