/*
 * Builds the home screen: a toggled menu of share, privacy, feedback, more-apps and rate actions,
 * four feature buttons, a splash overlay, an interstitial ad and a native ad. Each feature button
 * records the chosen mode in static flags on MainFragmentActivity and then opens the next screen.
 * MainFragmentActivity.firstTime ties the parts together. While it is false, the splash shows and
 * an interstitial is requested. Once an interstitial has been shown it becomes true, so later
 * views skip both the splash and the request. All wiring happens in onCreateView, and click
 * listeners only run after it returns, so fields assigned late in it, such as interstitialAd, are
 * set by the time a click arrives.
 */
package com.privelia.csmart.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.csmart.privelia.R;
import com.example.customGallary.CustomGalleryFragment;
import com.funCamera.uiActivity.CameraPreviewTestActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class HomeOptionFragment extends Fragment {

    Button btn_invitefriends, btn_feedback, btn_privacypolicy,
            btn_moreapp, btn_rateus;
    ImageView iv_splashScreen;
    LinearLayout tv_loading;
    /**
     * Static, so it keeps the last value set by a feature button across fragment instances: 0 from
     * the animal-face and emoji buttons, 2 from the GIF-maker button.
     */
    public static int gifTurn;
    ImageView iv_homeMenu;
    RelativeLayout rl_nativeContainer;
    LinearLayout menuLayout;

    ImageButton emojiOption;
    ImageButton gifOption;
    ImageButton faceOption;
    ImageButton camoption;
    InterstitialAd interstitialAd;
    AdRequest adRequestInterstitial;
    NativeExpressAdView adView;
    AdRequest request;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.home_option_fragment, container,
                false);


        // The font is loaded from the app's assets on every view creation and is applied to the
        // five menu buttons only.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/vijaya.ttf");

        iv_homeMenu = (ImageView) view.findViewById(R.id.iv_homeMenu);
        btn_invitefriends = (Button) view.findViewById(R.id.btn_invitefriends);
        menuLayout = (LinearLayout) view.findViewById(R.id.menu_layout);

        btn_feedback = (Button) view.findViewById(R.id.btn_feedback);
        btn_privacypolicy = (Button) view.findViewById(R.id.btn_privacypolicy);
        btn_moreapp = (Button) view.findViewById(R.id.btn_moreapps);
        btn_rateus = (Button) view.findViewById(R.id.btn_rateus);

        btn_feedback.setTypeface(myTypeface);
        btn_moreapp.setTypeface(myTypeface);
        btn_rateus.setTypeface(myTypeface);
        btn_privacypolicy.setTypeface(myTypeface);
        btn_invitefriends.setTypeface(myTypeface);

        iv_homeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // INVISIBLE rather than GONE keeps the menu's space in the layout, so toggling it
                // does not shift the other views.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        btn_invitefriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text ends with a store link built from the running package name, so it
                // points at whichever build is installed.
                String shareBody = "I just love " + getResources().getString(R.string.app_name) +
                        " and hope you will love it too! Install it free from Google Play Store. \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts plain text. Each of the five
                // menu actions hides the menu after launching, so it is closed when the user comes
                // back.
                startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });

        btn_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/"));
                startActivity(browserIntent);
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

                // A missing handler is reported with a short toast instead of escaping the click,
                // and the menu is hidden either way.
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity().getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                menuLayout.setVisibility(View.INVISIBLE);

            }


        });

        btn_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(getActivity().getApplicationContext(), "There is no app to open the link.", Toast.LENGTH_SHORT).show();

                }
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });

        btn_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getActivity().getPackageName();
                try {
                    // The market: scheme opens the store app directly. If no activity handles it,
                    // the same listing is opened as a web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });

        iv_splashScreen = (ImageView) view.findViewById(R.id.iv_splashScreen);
        tv_loading = (LinearLayout) view.findViewById(R.id.tv_loading);
        // When firstTime is already true, the splash and loading overlay are removed at once, and
        // neither the delayed hide nor the interstitial request below runs.
        if (MainFragmentActivity.firstTime) {
            iv_splashScreen.setVisibility(View.GONE);
            tv_loading.setVisibility(View.GONE);
        }

        camoption = (ImageButton) view.findViewById(R.id.funCamOption);

        camoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Exactly one of the four mode flags is set true by each feature button, so code
                // reading them sees a single selected feature. FaceFeature is reset to 0 as well.
                MainFragmentActivity.funCamClick = true;
                MainFragmentActivity.emojiClick = false;
                MainFragmentActivity.animalfaceClick = false;
                MainFragmentActivity.gifMakerClick = false;
                ChooseFeature_Fragment.FaceFeature = 0;

                // The camera opens as its own activity rather than as a fragment in R.id.content,
                // and no interstitial is shown on this path.
                Intent in = new Intent(view.getContext(), CameraPreviewTestActivity.class);
                startActivity(in);


            }
        });


        faceOption = (ImageButton) view.findViewById(R.id.animalFaceOption);

        faceOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentActivity.funCamClick = false;
                MainFragmentActivity.emojiClick = false;
                MainFragmentActivity.animalfaceClick = true;
                MainFragmentActivity.gifMakerClick = false;
                gifTurn = 0;
                // replace plus addToBackStack swaps this screen out of R.id.content while still
                // letting Back return to it.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, new ChooseFeature_Fragment())
                        .addToBackStack("tag").commit();
                // The interstitial is shown only if it has already finished loading. Showing it
                // sets firstTime, so later home views skip the splash and the next ad request. If
                // it has not loaded, the click just navigates with no ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    MainFragmentActivity.firstTime = true;
                }
            }
        });


        gifOption = (ImageButton) view.findViewById(R.id.gifMakerOption);

        gifOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentActivity.funCamClick = false;
                MainFragmentActivity.emojiClick = false;
                MainFragmentActivity.animalfaceClick = false;
                MainFragmentActivity.gifMakerClick = true;
                ChooseFeature_Fragment.FaceFeature = 0;
                // Emoji and GIF both open the same gallery fragment and are told apart only by the
                // mode flags and by gifTurn being 2 here.
                gifTurn = 2;
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, new CustomGalleryFragment())
                        .addToBackStack("tag").commit();

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    MainFragmentActivity.firstTime = true;
                }
            }
        });

        emojiOption = (ImageButton) view.findViewById(R.id.emojiOption);

        emojiOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFragmentActivity.funCamClick = false;
                MainFragmentActivity.emojiClick = true;
                MainFragmentActivity.animalfaceClick = false;
                MainFragmentActivity.gifMakerClick = false;
                ChooseFeature_Fragment.FaceFeature = 0;
                gifTurn = 0;
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, new CustomGalleryFragment())
                        .addToBackStack("tag").commit();

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    MainFragmentActivity.firstTime = true;
                }
            }
        });


        if (!MainFragmentActivity.firstTime) {
            // The Handler is created in onCreateView on the main thread, so its delayed Runnable
            // runs there and may change view visibility.
            final Handler handler = new Handler();

            // Hide the splash screen after a short delay even if no ad arrives.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_splashScreen.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.GONE);
                }
            }, 3000);
        }

        // A new ad object is made on every view creation, but loadAd only runs while firstTime is
        // false. Otherwise isLoaded stays false and the feature buttons never show it.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adRequestInterstitial = new AdRequest.Builder().build();
        if (!MainFragmentActivity.firstTime)
            interstitialAd.loadAd(adRequestInterstitial);


        // The load completes asynchronously. A failed load does nothing here, so in that case only
        // the 3000 ms timer hides the splash.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                // Whichever comes first, a loaded ad or the timer, removes the overlay. The later
                // one just sets GONE again.
                if (interstitialAd.isLoaded()) {
                    iv_splashScreen.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.GONE);
                }


            }


        });


        rl_nativeContainer = (RelativeLayout) view.findViewById(R.id.rl_nativeContainer);


        // The native ad view is built in code and added to rl_nativeContainer, centred and full
        // width, with its height in dp taken from the integer resource size250. Unlike the
        // interstitial, it is requested on every view creation.
        adView = new NativeExpressAdView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        adView.setLayoutParams(params);
        rl_nativeContainer.addView(adView);

        adView.setBackgroundColor(Color.TRANSPARENT);

        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, getResources().getInteger(R.integer.size250)));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        request = new AdRequest.Builder().build();

        adView.loadAd(request);


        return view;

    }

}
