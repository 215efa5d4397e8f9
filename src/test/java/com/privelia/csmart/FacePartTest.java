/*
 * Checks the face-part screen reached from an animal-face crop: saving writes a PNG into the
 * Insta_Face_Changer folder on external storage and opens the save screen. Pixel reads at fixed
 * fractions of the saved picture tell apart the mouth area, the eye areas and the animal around
 * them. Further tests cover a folder that cannot be written, switching face masks and animals,
 * going back, and the save screen's share, feedback, invite and back actions. The store field is
 * kept so that a shared URI can be traced back to its file.
 */
package com.privelia.csmart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.csmart.privelia.R;
import com.privelia.csmart.fragment.ImageCropActivity;
import com.privelia.csmart.fragment.MutliMaskActivityFragment;
import com.privelia.csmart.fragment.SaveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class FacePartTest extends AppTestBase {

    /**
     * The colour the saved picture shows on the first animal wherever the user's picture does not
     * show through.
     */
    private static final int ORANGE = 0xFFFF9800;
    /**
     * Kept from toFacePartScreen so the share test can look up the file behind a shared URI.
     */
    private TestMediaStore store;

    /** Animal face, the given face part, the red and blue picture, crop Save. */
    private void toFacePartScreen(int facePart) throws Exception {
        // A single picture, so pick(0) in every test selects it.
        store = TestMediaStore.with(picture(Color.RED, Color.BLUE));
        start();
        click(R.id.animalFaceOption);
        click(facePart);
        pick(0);
        click(R.id.save);
        assertTrue(screen() instanceof MutliMaskActivityFragment);
    }

    private static File[] savedFiles() {
        // listFiles gives null when the path is not a directory, so callers rely on a save having
        // created the folder.
        return new File(Environment.getExternalStorageDirectory(), "Insta_Face_Changer").listFiles();
    }

    /** Saves the face-part screen, returns to it and gives the PNG it wrote. */
    private Bitmap saveAndComeBack() {
        click(R.id.save_layout);
        File[] saved = savedFiles();
        // Reads the last listed file and deletes it, so the folder is empty again before the next
        // save and the following call finds only the newest file.
        Bitmap picture = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        saved[saved.length - 1].delete();
        // Returns from the save screen to the face-part screen, so the caller can change the mask
        // and save again.
        click(R.id.ll_back);
        return picture;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void saveWritesADatedPngOfTheFacePartsOverTheAnimalAndShowsIt() throws Exception {
        toFacePartScreen(R.id.mouth_only);
        click(R.id.save_layout);
        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        // The name must be four digits and five underscore-led two-digit fields, then .png.
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}(_\\d\\d){5}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int w = picture.getWidth(), h = picture.getHeight();
        // Near the top middle, well above the face parts, only the animal shows.
        assertEquals(ORANGE, picture.getPixel(w / 2, h / 10));
        // Mouth only: the mouth shows the picture, the eyes do not.
        assertEquals(Color.RED, picture.getPixel(w * 45 / 100, h * 67 / 100));
        // At the eye point, 37% across and 40% down, mouth only leaves the animal showing.
        assertEquals(ORANGE, picture.getPixel(w * 37 / 100, h * 40 / 100));
        assertEquals("Image Successful Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof SaveFragment);
        // A height above zero proves the save screen has been laid out before its image is
        // compared.
        assertTrue(activity.findViewById(R.id.iv_imageView).getHeight() > 0);
        assertTrue(picture.sameAs(shown(R.id.iv_imageView)));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStaysOnTheScreen() throws Exception {
        toFacePartScreen(R.id.eye_only);
        // A file where the pictures' folder goes: nothing can be written in it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Insta_Face_Changer").createNewFile());
        click(R.id.save_layout);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed write leaves the user on the face-part screen.
        assertTrue(screen() instanceof MutliMaskActivityFragment);
    }

    @Test
    public void faceMasksAndAnimalsChangeTheSavedPicture() throws Exception {
        toFacePartScreen(R.id.full_face);
        Bitmap fullFace = saveAndComeBack();
        // The style button opens the face-part list so a different mask can be chosen.
        click(R.id.styleLayout);
        assertEquals(View.VISIBLE, visibility(R.id.FacePartList_layout));
        click(R.id.eye_only);
        Bitmap eyes = saveAndComeBack();
        int w = eyes.getWidth(), h = eyes.getHeight();
        assertEquals(Color.RED, fullFace.getPixel(w * 45 / 100, h * 67 / 100));
        // Eyes only hides the mouth point, which shows the animal again.
        assertEquals(ORANGE, eyes.getPixel(w * 45 / 100, h * 67 / 100));
        // The point 63% across lies in the picture's second colour, so it shows the eye area keeps
        // the picture.
        assertEquals(Color.BLUE, eyes.getPixel(w * 63 / 100, h * 40 / 100));

        // The faces button shows the animal list and hides the face-part list; a second tap hides
        // the animal list again.
        click(R.id.faces);
        assertEquals(View.VISIBLE, visibility(R.id.animalList));
        assertEquals(View.INVISIBLE, visibility(R.id.FacePartList_layout));
        tapItem(R.id.animalList, 1);
        click(R.id.faces);
        assertEquals(View.INVISIBLE, visibility(R.id.animalList));
        Bitmap dog = saveAndComeBack();
        // The second animal's top middle has its own colour, unlike ORANGE.
        assertEquals(0xFF795548, dog.getPixel(w / 2, h / 10));
    }

    @Test
    public void backReturnsToTheCropScreen() throws Exception {
        toFacePartScreen(R.id.eye_only);
        click(R.id.back_layout);
        assertTrue(screen() instanceof ImageCropActivity);
    }

    @Test
    public void shareStoresTheSavedPictureAsAMediaStoreJpegAndSendsIt() throws Exception {
        toFacePartScreen(R.id.eye_only);
        click(R.id.save_layout);
        click(R.id.ll_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // Decoding with options still fills outMimeType and outWidth; store.file resolves the URI
        // through the registered store, so the share must have gone through it.
        BitmapFactory.decodeFile(store.file(uri).getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // The JPEG is as wide as the saved image shown on the save screen.
        assertEquals(activity.findViewById(R.id.iv_imageView).getWidth(), jpeg.outWidth);
    }

    @Test
    public void saveScreenSendsFeedbackAndInvitesAndGoesBack() throws Exception {
        toFacePartScreen(R.id.eye_only);
        click(R.id.save_layout);
        click(R.id.ll_feedback);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(R.id.ll_invitefriend);
        Intent invite = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.csmart.privelia"));
        click(R.id.ll_back);
        assertTrue(screen() instanceof MutliMaskActivityFragment);
        // Back from the save screen must return to the face-part screen without finishing the
        // activity.
        assertFalse(activity.isFinishing());
    }
}
