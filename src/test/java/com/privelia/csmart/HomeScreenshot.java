package com.privelia.csmart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app and saves the home screen, once the start overlay has gone, as
 * target/home.png (mvn -q test -Dtest=HomeScreenshot).
 */
public class HomeScreenshot extends AppTestBase {

    @Test
    public void saveHomeScreen() throws IOException {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/home.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
