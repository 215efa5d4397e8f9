/*
 * Shows the bitmap that UserObject holds from the last save and offers four actions: back, a
 * feedback email chooser, sharing the picture, and sharing an invite text. Sharing re-encodes the
 * held bitmap as JPEG into a new MediaStore row and sends that row's URI. An interstitial ad is
 * requested only while a static Click flag in MainFragmentActivity is set and its paired Ad flag
 * is not. The Ad flag is set first, so later visits skip the request. A native ad fills a
 * container and is destroyed along with the view.
 */
package com.privelia.csmart.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.csmart.privelia.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privelia.csmart.Controller;
import com.privelia.csmart.util.UserObject;

import java.io.OutputStream;

public class SaveFragment extends Fragment {

    InterstitialAd interstitialAd;
    AdRequest adRequestInterstitial;
    ImageView image;
    private View view;
    NativeExpressAdView adView;
    AdRequest request;
    RelativeLayout rl_nativeContainer, header, footer;
    LinearLayout ll_back, ll_feedback, ll_share, ll_invitefriend;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.save_fragment, container, false);
        image = (ImageView) view.findViewById(R.id.iv_imageView);

        // The bitmap is read once at creation. If none has been set it is null, and the image view
        // shows nothing.
        image.setImageBitmap(UserObject.getBitmapForSaving());


        header = (RelativeLayout) view.findViewById(R.id.header);
        footer = (RelativeLayout) view.findViewById(R.id.footer);

        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's own back handling, so this button behaves like a hardware
                // back press.
                getActivity().onBackPressed();
            }
        });

        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                // The rfc822 type steers the chooser toward email apps.
                email.setType("message/rfc822");

                startActivity(Intent.createChooser(email, "Select Email Client"));
            }
        });

        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);

                // The intent type, the row's MIME type and the compress format below all say JPEG,
                // so receivers get matching data even though the saved file is a PNG.
                share.setType("image/jpeg");

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                // Every share tap inserts a new row into the shared external images collection.
                Uri uri = getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                // When the row or the picture can't be written, the user is told and nothing is
                // shared.
                try {
                    OutputStream outstream;
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    // Quality 100 is the highest JPEG setting.
                    UserObject.getBitmapForSaving().compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    Toast.makeText(getContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The URI points to the MediaStore row, so receiving apps read the image through a
                // content resolver rather than from a file path.
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        ll_invitefriend = (LinearLayout) view.findViewById(R.id.ll_invitefriend);
        ll_invitefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = "I just love Insta Face Changer Pro App and hope you will love it too. \n https://play.google.com/store/apps/details?id=com.csmart.privelia";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
            }
        });

        // Header and footer both consume every touch, so touches on them never pass to the views
        // beneath.
        header.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        footer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequestInterstitial = new AdRequest.Builder().build();
        // The emoji check and the animal face check each load the same ad object. If both qualify
        // on one visit, loadAd is called twice.
        if (MainFragmentActivity.emojiClick && !MainFragmentActivity.emojiAd) {
            MainFragmentActivity.emojiAd = true;
            interstitialAd.loadAd(adRequestInterstitial);
        }
        if (MainFragmentActivity.animalfaceClick && !MainFragmentActivity.animalfaceAd) {
            MainFragmentActivity.animalfaceAd = true;
            interstitialAd.loadAd(adRequestInterstitial);
        }

        // Loading is asynchronous, so a listener set just after loadAd is in place before the load
        // callbacks arrive.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is retried with the same request, and a later success reaches
                // onAdLoaded and shows the ad.
                interstitialAd.loadAd(adRequestInterstitial);

            }
        });


        rl_nativeContainer = (RelativeLayout) view.findViewById(R.id.rl_nativeContainer);
        adView = new NativeExpressAdView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(params);
        rl_nativeContainer.addView(adView);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // Size and unit id are both set before loadAd, which needs them. The view was already
        // added to the container at full width and centered.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        adView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
        request = new AdRequest.Builder().build();

        adView.loadAd(request);

        // The same shared tracker is used as in the editor, so this hit is labelled with this
        // screen's name.
        Tracker t = ((Controller) getActivity().getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);

        // Enable Advertising Features.
        t.enableAdvertisingIdCollection(true);

        t.setScreenName("Save Fragment Screen");

        t.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override
    public void onDestroyView() {
        // The native ad view is destroyed before the superclass call, while the view hierarchy
        // still holds it.
        adView.destroy();
        super.onDestroyView();
    }


}
