/*
 * Shows a camera preview on a SurfaceView built in code. The holder field links the surface
 * callbacks and the lifecycle. surfaceCreated stores the holder and starts the preview, and
 * surfaceDestroyed clears it. onResume starts the preview only when a surface is still held, and
 * onPause stops and releases the camera.
 */
package com.funCamera.uiActivity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The device camera's live preview, full screen. The camera is opened once the surface exists and
 * released when the activity pauses.
 */
public class CameraPreviewTestActivity extends Activity implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface can survive without a new surfaceCreated call, so the preview
        // restarts here. With no holder, surfaceCreated starts it instead.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Setting camera to null makes a second pause skip the release.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }
}
