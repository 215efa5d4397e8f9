package com.privelia.csmart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.csmart.privelia.R;

/**
 * Holds the picture (img_pic) and draws a face guide over it: an oval for the face with the eyes
 * and the mouth marked where the face-part view cuts them out.
 */
public class ImageCropView extends FrameLayout {

    // The guide's parts as fractions of the view's width and height; MultiMaskImageView cuts the
    // cropped picture at the same places.
    static final RectF FACE = new RectF(0.2f, 0.15f, 0.8f, 0.85f);
    static final RectF LEFT_EYE = new RectF(0.28f, 0.34f, 0.46f, 0.46f);
    static final RectF RIGHT_EYE = new RectF(0.54f, 0.34f, 0.72f, 0.46f);
    static final RectF MOUTH = new RectF(0.36f, 0.6f, 0.64f, 0.74f);

    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mModel;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setStrokeWidth(4);
        mGuidePaint.setColor(Color.YELLOW);
    }

    static RectF scaled(RectF part, int width, int height) {
        return new RectF(part.left * width, part.top * height, part.right * width, part.bottom * height);
    }

    /** Picks the guide drawn over the picture; 1 is the face oval with eyes and mouth. */
    public void setModel(int model) {
        mModel = model;
        invalidate();
    }

    /** Applies the change at this position of the strip: rotate left, rotate right, mirror. */
    public void makeChanges(int position) {
        ZoomViewMaker picture = (ZoomViewMaker) findViewById(R.id.img_pic);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        Matrix change = new Matrix();
        if (position == 0) {
            change.setRotate(-90);
        } else if (position == 1) {
            change.setRotate(90);
        } else {
            change.setScale(-1, 1);
        }
        picture.loadImages(getContext(), Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), change, true));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mModel == 1) {
            for (RectF part : new RectF[]{FACE, LEFT_EYE, RIGHT_EYE, MOUTH}) {
                canvas.drawOval(scaled(part, getWidth(), getHeight()), mGuidePaint);
            }
        }
    }
}
