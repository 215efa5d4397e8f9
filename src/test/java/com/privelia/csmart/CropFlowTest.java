/*
 * Walks the gallery-to-crop flow for the animal-face and emoji options, then the crop screen's
 * save. Pictures come from a registered media store, so the gallery lists them newest first.
 * Saving writes AnimalFaceTemp/tmp.png on external storage and opens the face-part screen.
 * Separate tests cover an empty gallery, a save that finishes while the app is stopped, a change
 * from the strip and the blur helper.
 */
package com.privelia.csmart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.csmart.privelia.R;
import com.example.customGallary.CustomGalleryFragment;
import com.privelia.csmart.fragment.ChooseFeature_Fragment;
import com.privelia.csmart.fragment.ImageCropActivity;
import com.privelia.csmart.fragment.MutliMaskActivityFragment;
import com.privelia.csmart.util.Snippet2;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CropFlowTest extends AppTestBase {

    /**
     * Taps save, then decodes the file the crop screen writes; decodeFile gives null if nothing
     * decodable is there, so callers fail on their first pixel read.
     */
    private Bitmap saveCrop() {
        click(R.id.save);
        return BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "AnimalFaceTemp/tmp.png").getPath());
    }

    @Test
    public void animalFaceChoiceThenAPictureOpensTheCropScreen() throws Exception {
        // Green is added second, gets the larger date and so is listed first.
        TestMediaStore.with(picture(Color.RED, Color.RED), picture(Color.GREEN, Color.GREEN));
        start();
        click(R.id.animalFaceOption);
        assertTrue(screen() instanceof ChooseFeature_Fragment);
        // The right-eye-and-mouth choice must set the shared face feature to 4 before the gallery
        // opens.
        click(R.id.right_eye_mouth);
        assertEquals(4, ChooseFeature_Fragment.FaceFeature);
        assertTrue(screen() instanceof CustomGalleryFragment);
        pick(0);
        assertTrue(screen() instanceof ImageCropActivity);
        // The newest picture comes first, and its backdrop is the blurred copy.
        assertEquals(Color.GREEN, shown(R.id.img_pic).getPixel(10, 10));
        assertNotNull(activity.findViewById(R.id.img_pic).getBackground());
        // The first "Tracker" log entry must name the crop screen, so nothing may log under that
        // tag earlier in this flow.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Image Crop Screen"));
    }

    @Test
    public void aSaveThatEndsWhileTheAppIsAwayOpensTheNextScreenOnReturn() throws Exception {
        pickFrom(R.id.emojiOption);
        // Background work is queued instead of run, so the save cannot complete before the
        // activity has saved its state and stopped.
        List<Runnable> held = holdBackgroundWork();
        click(R.id.save);
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Runs the queued save while the activity is stopped; the screen change has to survive
        // until the restart instead of being lost.
        held.get(0).run();
        idle();
        controller.restart().start().resume();
        assertTrue(screen() instanceof MutliMaskActivityFragment);
    }

    @Test
    public void emojiPictureOpensTheCropScreen() throws Exception {
        pickFrom(R.id.emojiOption);
        assertTrue(screen() instanceof ImageCropActivity);
        assertEquals(Color.BLUE, shown(R.id.img_pic).getPixel(70, 10));
    }

    @Test
    public void galleryWithNoPicturesSaysSo() throws Exception {
        TestMediaStore.with();
        start();
        click(R.id.emojiOption);
        TextView empty = (TextView) activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No pictures found", empty.getText().toString());
    }

    @Test
    public void saveWritesTheCropAndOpensTheFacePartScreenWithIt() throws Exception {
        pickFrom(R.id.emojiOption);
        Bitmap saved = saveCrop();
        assertTrue(screen() instanceof MutliMaskActivityFragment);
        // The saved crop is as wide as the face-part screen's image view.
        assertEquals(activity.findViewById(R.id.image).getWidth(), saved.getWidth());
        assertTrue(saved.sameAs(activity.getCroppedBitmap()));
    }

    @Test
    public void aChangeFromTheStripAltersTheSavedPicture() throws Exception {
        pickFrom(R.id.emojiOption);
        Bitmap before = saveCrop();
        activity.onBackPressed();
        idle();
        tapItem(R.id.gallery, 2);
        Bitmap mirrored = saveCrop();
        // A point a quarter across and halfway down lies in the picture's first colour before the
        // change and in its second colour after it.
        int x = before.getWidth() / 4, y = before.getHeight() / 2;
        assertEquals(Color.RED, before.getPixel(x, y));
        assertEquals(Color.BLUE, mirrored.getPixel(x, y));
    }

    @Test
    public void blurMixesNeighboursAndLeavesItsInputAlone() {
        Bitmap input = picture(Color.RED, Color.BLUE);
        // With 5 as the radius, x = 10 is far enough from the colour edge to stay pure red, and x
        // = 39 is close enough to mix both colours.
        Bitmap blurred = Snippet2.GetBlurredBitmap(input, 5);
        assertEquals(Color.RED, blurred.getPixel(10, 30));
        assertNotEquals(Color.RED, blurred.getPixel(39, 30));
        assertNotEquals(Color.BLUE, blurred.getPixel(39, 30));
        // The input is unchanged, so the blur draws into a new bitmap.
        assertEquals(Color.RED, input.getPixel(39, 30));
    }
}
