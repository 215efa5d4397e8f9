package com.privelia.csmart.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.csmart.privelia.R;

/**
 * The start: it hosts the screens in the frame R.id.content, the home screen first, and holds the
 * flags the screens share and the cropped picture for the face-part screen.
 */
public class MainFragmentActivity extends FragmentActivity {

    public static boolean firstTime;
    public static boolean funCamClick, emojiClick, animalfaceClick, gifMakerClick;
    public static boolean emojiAd, animalfaceAd, gifMakerAd;

    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new HomeOptionFragment()).commit();
        }
    }

    public void setCroppedBitmap(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }
}
