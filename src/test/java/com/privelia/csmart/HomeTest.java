/*
 * Checks the home screen: the start overlay and its timing, the menu toggle, and the intents the
 * menu buttons send. Each menu test opens the menu, taps a button, checks that the menu closed and
 * reads the intent that was started. Two tests turn on activity checking so that an intent no app
 * can handle fails, which exercises the toast and fallback paths.
 */
package com.privelia.csmart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.csmart.privelia.R;
import com.privelia.csmart.fragment.HomeOptionFragment;
import com.privelia.csmart.fragment.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** Opens the menu, taps the button and checks that the menu closed; returns what it started. */
    private Intent fromMenu(int button) {
        click(R.id.iv_homeMenu);
        click(button);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());
        return nextStarted();
    }

    @Test
    public void startShowsHomeUnderTheOverlayUntilThreeSecondsPass() {
        start();
        assertTrue(screen() instanceof HomeOptionFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splashScreen).getVisibility());
        // At 2900 ms the loading text still shows; 100 ms more, reaching 3000, hides both views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_loading).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splashScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_loading).getVisibility());
    }

    @Test
    public void overlayIsGoneAtOnceOnASecondVisit() {
        // With the static flag already true, start skips the overlay and hides it at once.
        MainFragmentActivity.firstTime = true;
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splashScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_loading).getVisibility());
    }

    @Test
    public void menuIconOpensAndClosesTheMenu() {
        start();
        click(R.id.iv_homeMenu);
        // The menu icon toggles visibility: the first tap shows the menu and the second makes it
        // invisible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());
        click(R.id.iv_homeMenu);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());
    }

    @Test
    public void inviteSharesTheAppNameAndItsStoreLink() {
        start();
        Intent share = fromMenu(R.id.btn_invitefriends).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The invite text must start with the app's phrase and end with its store details path.
        assertTrue(text, text.startsWith("I just love Animal Faces "));
        assertTrue(text, text.endsWith("details?id=com.csmart.privelia"));
    }

    @Test
    public void privacyPolicyOpensTheBrowser() {
        start();
        Intent browser = fromMenu(R.id.btn_privacypolicy);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://privacy-policy.example/", browser.getDataString());
    }

    @Test
    public void feedbackSendsAMailChooser() {
        start();
        Intent chooser = fromMenu(R.id.btn_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void feedbackWithNoMailAppSaysSo() {
        start();
        // With activity checking on, starting an intent no app resolves throws, so the feedback
        // path must catch that and show the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        fromMenu(R.id.btn_feedback);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheStore() {
        start();
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio",
                fromMenu(R.id.btn_moreapps).getDataString());
    }

    @Test
    public void rateUsOpensTheStoreApp() {
        start();
        // Rate us first sends the market scheme URI with the app's id.
        assertEquals("market://details?id=com.csmart.privelia", fromMenu(R.id.btn_rateus).getDataString());
    }

    @Test
    public void rateUsFallsBackToTheWebLinkWithNoStoreApp() {
        start();
        String web = "http://play.google.com/store/apps/details?id=com.csmart.privelia";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link resolves; with checking on, the market intent fails and rate us must
        // start the web link instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(web, fromMenu(R.id.btn_rateus).getDataString());
    }
}
