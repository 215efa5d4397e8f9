/*
 * Checks the GIF screen reached by the GIF-maker option after a gallery pick. A sticker view sits
 * last in the view container; its first child is a web view that loads the current GIF from the
 * app's assets, and its second is the resize handle. The tests cover the first and a chosen
 * sticker, previewing and backing out, recreating the activity while the background blur runs, and
 * dragging and resizing the sticker.
 */
package com.privelia.csmart;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.csmart.privelia.R;
import com.example.customGallary.CustomGalleryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import ralletec.GIF_ViewAdjustment;
import ralletec.StickerImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GifTest extends AppTestBase {

    /**
     * Set by toGifScreen; the helpers and tests read it only after that call.
     */
    private StickerImageView sticker;

    /** GIF maker, then the red and blue picture from the gallery. */
    private void toGifScreen() throws Exception {
        pickFrom(R.id.gifMakerOption);
        assertTrue(screen() instanceof GIF_ViewAdjustment);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.rl_viewContainer);
        // The sticker is taken as the container's last child, so nothing may be added to the
        // container after it.
        sticker = (StickerImageView) container.getChildAt(container.getChildCount() - 1);
    }

    private ShadowWebView.LoadDataWithBaseURL loaded() {
        // The web view is taken as the sticker's first child; this returns the latest HTML the
        // sticker loaded.
        return shadowOf((WebView) sticker.getChildAt(0)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void gifMakerPictureOpensTheGifScreenWithTheFirstSticker() throws Exception {
        toGifScreen();
        assertEquals(Color.BLUE, shown(R.id.imageView).getPixel(70, 10));
        // With the assets folder as the base URL, the relative src='gif1.gif' resolves to an
        // asset.
        assertEquals("file:///android_asset/", loaded().baseUrl);
        assertTrue(loaded().data.contains("src='gif1.gif'"));
        assertNotNull(activity.findViewById(R.id.rl_viewContainer).getBackground());
        assertEquals("Adjust your GIF Image", ((TextView) activity.findViewById(R.id.Gif_text)).getText().toString());
    }

    @Test
    public void aListItemChangesTheSticker() throws Exception {
        toGifScreen();
        tapItem(R.id.hrzl_selector, 3);
        // Item 3 of the list is the fourth one, which loads gif4.gif.
        assertTrue(loaded().data.contains("src='gif4.gif'"));
    }

    @Test
    public void nextPreviewsBackRestoresAndBackAgainLeaves() throws Exception {
        toGifScreen();
        View handle = sticker.getChildAt(1);
        click(R.id.next_gifView);
        // Next hides the handle, the lower bar and itself; the first back shows them again, and
        // only a second back leaves for the gallery.
        assertEquals(View.GONE, handle.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lowrRL).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next_gifView).getVisibility());
        click(R.id.fl_back_gifView);
        assertEquals(View.VISIBLE, handle.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lowrRL).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_gifView).getVisibility());
        click(R.id.fl_back_gifView);
        assertTrue(screen() instanceof CustomGalleryFragment);
    }

    @Test
    public void turningTheScreenWhileTheBlurRunsClosesItsDialog() throws Exception {
        TestMediaStore.with(picture(Color.RED, Color.BLUE));
        start();
        click(R.id.gifMakerOption);
        // Holding background work keeps the blur from finishing, so its dialog is still showing
        // when the activity is recreated.
        List<Runnable> held = holdBackgroundWork();
        pick(0);
        Dialog blurring = ShadowDialog.getLatestDialog();
        assertTrue(blurring.isShowing());
        activity = controller.recreate().get();
        // Recreating must dismiss the dialog the old activity showed.
        assertFalse(blurring.isShowing());
        // Both held tasks run only after recreation; their result must reach the new activity's
        // GIF screen and background.
        held.get(0).run();
        held.get(1).run();
        idle();
        assertTrue(screen() instanceof GIF_ViewAdjustment);
        assertNotNull(activity.findViewById(R.id.rl_viewContainer).getBackground());
    }

    @Test
    public void aDragMovesTheStickerAndTheCornerHandleResizesIt() throws Exception {
        toGifScreen();
        float x = sticker.getX(), y = sticker.getY();
        // A drag from (100, 100) by (40, 30) moves the sticker by the same amount, within half a
        // pixel.
        drag(sticker, 100, 100, 40, 30);
        assertEquals(x + 40, sticker.getX(), 0.5f);
        assertEquals(y + 30, sticker.getY(), 0.5f);
        // A drag from 5 pixels inside the bottom right corner by (50, 20) gives 350 by 320, so the
        // sticker starts at 300 by 300 and the corner drag adds to its size.
        drag(sticker, sticker.getWidth() - 5, sticker.getHeight() - 5, 50, 20);
        assertEquals(350, sticker.getWidth());
        assertEquals(320, sticker.getHeight());
    }
}
