/*
 * Shows the bitmap held in UserObject inside a cropping view, lets the user apply changes picked
 * from a horizontal list and save the result, then hands the saved image to MainFragmentActivity
 * and opens MutliMaskActivityFragment. Two AsyncTasks run alongside this. BackgroundAsync blurs
 * the same bitmap into a backdrop for galleryImage, and SaveImage snapshots galleryImage, writes
 * it as a PNG and reads it back. Both show a progress dialog. onDestroyView cancels both tasks and
 * closes their dialogs, so it relies on backgroundAsync having been started in onCreateView.
 */
package com.privelia.csmart.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.csmart.privelia.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privelia.csmart.Controller;
import com.privelia.csmart.util.HorizontalListView;
import com.privelia.csmart.util.Snippet2;
import com.privelia.csmart.util.UserObject;
import com.privelia.csmart.view.ImageCropView;
import com.privelia.csmart.view.ZoomViewMaker;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCropActivity extends Fragment {

    public int feature;
    ImageCropView imageCropView;
    HorizontalListView controlBar;
    HorizontalListView horizontalView;
    ImageView help;

    private LinearLayout save_frame;
    LinearLayout fl_back;
    private LinearLayout layoutheader;
    FrameLayout image_layout;
    ZoomViewMaker galleryImage;
    SaveImage saveImage;
    BackgroundAsync backgroundAsync;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facecrop, container,
                false);

        fl_back = (LinearLayout) view.findViewById(R.id.fl_back);
        help = (ImageView) view.findViewById(R.id.help_crop);

        image_layout = (FrameLayout) view.findViewById(R.id.image);
        layoutheader = (LinearLayout) view.findViewById(R.id.layoutheader);
        // Consume touches on the header so they don't reach the views below it.
        layoutheader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Tapping help shows a title-less dialog holding a single resource image fitted to the
        // view; tapping the image closes it.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ImageView im = new ImageView(getActivity());
                im.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable
                        .selected_old));
                im.setScaleType(ImageView.ScaleType.FIT_CENTER);
                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(im);
                dialog.show();
            }
        });


        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });
        controlBar = (HorizontalListView) view.findViewById(R.id.control_bar);
        horizontalView = (HorizontalListView) view.findViewById(R.id.gallery);
        // List rows come from the string array R.array.changes, and the tapped row's position is
        // what makeChanges receives, so reordering that array changes which edit each row
        // triggers.
        horizontalView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.changes)));
        imageCropView = (ImageCropView) view.findViewById(R.id.facecrop);
        save_frame = (LinearLayout) view.findViewById(R.id.save);
        // galleryImage is looked up inside imageCropView, not in the fragment layout. It is the
        // view that both the blur backdrop and the save snapshot work on.
        galleryImage = (ZoomViewMaker) imageCropView.findViewById(R.id.img_pic);
        imageCropView.setModel(1);

        save_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each tap because an AsyncTask can execute only once. The
                // field keeps the latest one for onDestroyView.
                saveImage = new SaveImage();
                saveImage.execute();
            }
        });

        horizontalView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        imageCropView.makeChanges(position);
                    }
                });

        galleryImage.deleteSelectedImage();
        // The bitmap shared through UserObject feeds both the editable image and the blurred
        // backdrop. The blur runs off the main thread while its dialog is shown.
        Bitmap bitmap = UserObject.getBitmap();
        galleryImage.loadImages(getActivity(), bitmap);
        backgroundAsync = new BackgroundAsync(bitmap);
        backgroundAsync.execute();

        // Get tracker.
        Tracker t = ((Controller) getActivity().getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);

        // Enable Advertising Features.
        t.enableAdvertisingIdCollection(true);

        // Set screen name.
        t.setScreenName("Image Crop Screen");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Work still running when the view goes ends with it, and its dialog closes. The blur
        // starts again with the next view.
        backgroundAsync.cancel(true);
        backgroundAsync.pd.dismiss();
        // backgroundAsync is always set by onCreateView, but saveImage exists only after the first
        // save tap, hence the check.
        if (saveImage != null) {
            saveImage.cancel(true);
            saveImage.dialog.dismiss();
        }
    }

    class SaveImage extends AsyncTask<Void, Void, Void> {
        Bitmap bmp = null;
        boolean isSaved = false;
        /**
         * ProgressDialog.show both builds and displays the dialog, so it appears as soon as the
         * task object is constructed in the click, before execute runs. The show call in
         * onPreExecute then finds it already visible.
         */
        private ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please Wait",
                "Processing...", true);
        private String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog.show();
                galleryImage.setDrawingCacheEnabled(true);
                // The snapshot is taken in onPreExecute, on the main thread, because views must
                // not be read from a worker. copy makes a separate ARGB_8888 bitmap, so destroying
                // the drawing cache does not free it. If any step throws, bmp stays null, compress
                // later fails, and the user sees the could-not-be-saved toast.
                bmp = galleryImage.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                galleryImage.destroyDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                galleryImage.setDrawingCacheEnabled(false);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Every save goes to the same AnimalFaceTemp/tmp.png in external storage, overwriting
            // the previous one. mkdirs creates the folder on first use.
            File path = new File(Environment.getExternalStorageDirectory().toString()
                    + "/AnimalFaceTemp");
            if (!path.exists()) {
                path.mkdirs();
            }
            FileOutputStream out = null;
            try {
                fileName = path.getAbsolutePath() + "/" + "tmp" + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out = new FileOutputStream(fileName);
                // PNG is lossless, so the quality argument of 90 has no effect. isSaved becomes
                // true only if compress reports success.
                isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // If opening the stream failed, out is still null and close throws. Catching
                    // Throwable keeps that from escaping the task.
                    out.close();
                } catch (Throwable ignore) {
                }
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // When nothing was written the user is told, and stays here to try again.
            if (!isSaved) {
                Toast.makeText(getContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved file is decoded back into a new bitmap for the activity, so the next
            // screen gets exactly what was written to disk.
            MainFragmentActivity fca = (MainFragmentActivity) getActivity();

            // The cropped bitmap is handed to the activity before this fragment is replaced, so
            // the next screen can read it. A save that ends while the app is away still opens it.
            fca.setCroppedBitmap(BitmapFactory.decodeFile(fileName));

            fca.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new MutliMaskActivityFragment())
                    .addToBackStack("tag").commitAllowingStateLoss();
        }

    }

    /**
     * Holds the source bitmap from construction and builds bg_drawable on the worker thread. The
     * drawable is only applied in onPostExecute, on the main thread, where views may be changed.
     */
    public class BackgroundAsync extends AsyncTask<Void, Void, Void> {
        Bitmap bm;
        ProgressDialog pd;
        Drawable bg_drawable;

        public BackgroundAsync(Bitmap bitmap) {
            bm = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // pd is created in onPreExecute, which runs inside execute() in onCreateView, so
            // onDestroyView can dismiss it without a null check.
            pd = new ProgressDialog(getContext());
            pd.setTitle("Please Wait");
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // 50 is passed as the blur argument to Snippet2.GetBlurredBitmap, and the result is
            // wrapped in a drawable so it can serve as a view background.
            bg_drawable = new BitmapDrawable(Snippet2.GetBlurredBitmap(bm, 50));
            return null;
        }

        /**
         * View.setBackground needs API 16; the annotation silences lint's warning about lower
         * minimum levels.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            galleryImage.setBackground(bg_drawable);
            pd.dismiss();
        }
    }

}
