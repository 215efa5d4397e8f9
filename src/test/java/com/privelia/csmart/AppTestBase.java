package com.privelia.csmart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.csmart.privelia.R;
import com.privelia.csmart.fragment.ChooseFeature_Fragment;
import com.privelia.csmart.fragment.HomeOptionFragment;
import com.privelia.csmart.fragment.MainFragmentActivity;
import com.privelia.csmart.util.UserObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, on a 720 x 1280 screen drawn for real, with the flags the
 * screens share as on a fresh start, and steps through it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected ActivityController<MainFragmentActivity> controller;
    protected MainFragmentActivity activity;

    @Before
    public void resetSharedState() {
        MainFragmentActivity.firstTime = false;
        MainFragmentActivity.funCamClick = MainFragmentActivity.emojiClick = false;
        MainFragmentActivity.animalfaceClick = MainFragmentActivity.gifMakerClick = false;
        MainFragmentActivity.emojiAd = MainFragmentActivity.animalfaceAd = MainFragmentActivity.gifMakerAd = false;
        ChooseFeature_Fragment.FaceFeature = 0;
        HomeOptionFragment.gifTurn = 0;
        UserObject.setBitmap(null);
        UserObject.setBitmapForSaving(null);
        // Background work runs at once; its results are posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(MainFragmentActivity.class, launcher).setup();
        activity = controller.get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** From now on background work waits in the list until the test runs it. */
    protected static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The bitmap that this image view shows. */
    protected Bitmap shown(int imageViewId) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    /** A 80 x 60 picture, its left half one colour and its right half another. */
    protected static Bitmap picture(int left, int right) {
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        new Canvas(picture).drawRect(40, 0, 80, 60, paint);
        return picture;
    }

    /** Gives the gallery a red and blue picture, opens it with this home button and picks it. */
    protected void pickFrom(int homeButton) throws IOException {
        TestMediaStore.with(picture(Color.RED, Color.BLUE));
        start();
        click(homeButton);
        pick(0);
    }

    /** Taps the gallery's picture at this position. */
    protected void pick(int position) {
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** A finger down at (x, y), moved by (dx, dy), and lifted. */
    protected void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Taps the horizontal list's item at this position where it is drawn. */
    protected void tapItem(int listId, int position) {
        View list = activity.findViewById(listId);
        View item = ((ViewGroup) list).getChildAt(position);
        drag(list, (item.getLeft() + item.getRight()) / 2f, list.getHeight() / 2f, 0, 0);
    }
}
