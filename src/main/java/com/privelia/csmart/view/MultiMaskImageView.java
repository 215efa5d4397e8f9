package com.privelia.csmart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.privelia.csmart.AnimalFaceAdapter;
import com.privelia.csmart.fragment.ChooseFeature_Fragment;
import com.privelia.csmart.fragment.MainFragmentActivity;

import static com.privelia.csmart.view.ImageCropView.FACE;
import static com.privelia.csmart.view.ImageCropView.LEFT_EYE;
import static com.privelia.csmart.view.ImageCropView.MOUTH;
import static com.privelia.csmart.view.ImageCropView.RIGHT_EYE;

/**
 * Draws the chosen animal face over the whole view and, over it, the parts of the cropped picture
 * that the mask lets through, as soft ovals at the crop guide's places.
 */
public class MultiMaskImageView extends View {

    // Indexed by mask code: 1 eyes only, 2 mouth only, 3 left eye and mouth, 4 right eye and mouth,
    // 5 full face.
    private static final RectF[][] MASKS = {{}, {LEFT_EYE, RIGHT_EYE}, {MOUTH}, {LEFT_EYE, MOUTH},
            {RIGHT_EYE, MOUTH}, {FACE}};

    private final Bitmap mFace;
    private final Paint mPartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMask;
    private Drawable mAnimal;

    public MultiMaskImageView(Context context) {
        super(context);
        // The soft edges come from a blur mask filter, which needs software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mFace = ((MainFragmentActivity) context).getCroppedBitmap();
        mMask = ChooseFeature_Fragment.FaceFeature == 0 ? 5 : ChooseFeature_Fragment.FaceFeature;
        mPartPaint.setMaskFilter(new BlurMaskFilter(12 * getResources().getDisplayMetrics().density,
                BlurMaskFilter.Blur.NORMAL));
        mPartPaint.setShader(new BitmapShader(mFace, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        changeAnimal(0);
    }

    public void changeMask(int code) {
        mMask = code;
        invalidate();
    }

    public void changeAnimal(int position) {
        mAnimal = getResources().getDrawable(AnimalFaceAdapter.FACES[position]);
        mAnimal.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }

    // The animal and the cropped picture are stretched over the whole view.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mAnimal.setBounds(0, 0, w, h);
        Matrix toView = new Matrix();
        toView.setScale(w / (float) mFace.getWidth(), h / (float) mFace.getHeight());
        mPartPaint.getShader().setLocalMatrix(toView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mAnimal.draw(canvas);
        for (RectF part : MASKS[mMask]) {
            canvas.drawOval(ImageCropView.scaled(part, getWidth(), getHeight()), mPartPaint);
        }
    }
}
