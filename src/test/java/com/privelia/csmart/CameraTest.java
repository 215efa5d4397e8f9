/*
 * Drives the fun-camera path from the home option to the camera screen, then checks that the
 * camera preview runs on the screen's surface and that the camera is released on pause. The test
 * starts the app, taps the option, reads the intent it fired and builds the camera activity from
 * that intent, so the activity sees the same extras as in real use.
 */
package com.privelia.csmart;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.csmart.privelia.R;
import com.funCamera.uiActivity.CameraPreviewTestActivity;
import com.privelia.csmart.fragment.ChooseFeature_Fragment;
import com.privelia.csmart.fragment.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraTest extends AppTestBase {

    @Test
    public void funCameraShowsTheLivePreviewAndReleasesTheCameraWhenPaused() {
        // Registers camera 0 with the camera shadow, so the camera screen has a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // A value other than 0, so the later check proves the option click resets the face feature
        // to 0 rather than finding it at 0 already.
        ChooseFeature_Fragment.FaceFeature = 3;
        start();
        click(R.id.funCamOption);
        assertTrue(MainFragmentActivity.funCamClick);
        assertFalse(MainFragmentActivity.emojiClick || MainFragmentActivity.animalfaceClick || MainFragmentActivity.gifMakerClick);
        assertEquals(0, ChooseFeature_Fragment.FaceFeature);
        Intent started = nextStarted();
        assertEquals(CameraPreviewTestActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CameraPreviewTestActivity> camera = Robolectric.buildActivity(CameraPreviewTestActivity.class, started).setup();
        // The preview surface is taken as the first child of the content view, so the camera
        // screen must add it there first.
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.get().findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not signal surface creation by itself, so each registered callback
        // is called by hand to start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the activity's private field "camera" by reflection; renaming that field breaks
        // this test.
        Camera device = ReflectionHelpers.getField(camera.get(), "camera");
        assertTrue(shadowOf(device).isPreviewing());
        assertEquals(holder, shadowOf(device).getPreviewDisplay());
        // Pausing must release the device; a camera left open on pause would make this assertion
        // fail.
        camera.pause();
        assertTrue(shadowOf(device).isReleased());
    }
}
