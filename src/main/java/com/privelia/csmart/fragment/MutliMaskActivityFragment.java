/*
 * Hosts an editor in which a MultiMaskImageView, built in code inside a frame, is driven by five
 * mask buttons and a horizontal animal list, while two header areas toggle which of the two
 * pickers is shown. Save starts a SaveTask. The task snapshots the frame on the UI thread, writes
 * it as a timestamped PNG on a worker thread, then passes the decoded file to UserObject and
 * replaces this screen with SaveFragment. The task is kept in a field so onDestroyView can cancel
 * it and close its dialog. Each view creation also sends one analytics screen view.
 */
package com.privelia.csmart.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.csmart.privelia.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privelia.csmart.AnimalFaceAdapter;
import com.privelia.csmart.Controller;
import com.privelia.csmart.StyleAdapter;
import com.privelia.csmart.util.HorizontalListView;
import com.privelia.csmart.util.UserObject;
import com.privelia.csmart.view.MultiMaskImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fields are filled in onCreateView and read later by the click listeners and by SaveTask, so
 * they refer to the current view hierarchy.
 */
public class MutliMaskActivityFragment extends Fragment {
    FrameLayout frameLayout;
    private Bitmap mIcon;

    AnimalFaceAdapter animalFaceAdapter;
    StyleAdapter styleAdapter;
    LinearLayout FacePartList_layout;
    protected boolean isAnimalListVisible, isTextBarVisible, isEffectLayoutVisible;
    HorizontalListView animal_listView;
    MultiMaskImageView multiMaskImageView;

    ImageButton eyes_only, left_eye_mouth, right_eye_mouth, mouth_only, full_face;
    RelativeLayout header;
    /**
     * Holds the task from the latest Save tap. Each tap replaces it, and onDestroyView uses it to
     * stop that task.
     */
    SaveTask saveTask;


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_facepart_multimask, container, false);
        frameLayout = (FrameLayout) view.findViewById(R.id.image);
        // The whole frame is snapshotted on save, so whatever this view draws becomes the saved
        // picture.
        multiMaskImageView = new MultiMaskImageView(getActivity());
        frameLayout.addView(multiMaskImageView);
        multiMaskImageView.invalidate();


        header = (RelativeLayout) view.findViewById(R.id.header);

        // Returning true consumes every touch on the header, so touches there never pass to the
        // views beneath it.
        header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animalFaceAdapter = new AnimalFaceAdapter(view.getContext());
        styleAdapter = new StyleAdapter(view.getContext());

        eyes_only = (ImageButton) view.findViewById(R.id.eye_only);
        left_eye_mouth = (ImageButton) view.findViewById(R.id.left_eye_mouth);
        right_eye_mouth = (ImageButton) view.findViewById(R.id.right_eye_mouth);
        mouth_only = (ImageButton) view.findViewById(R.id.mouth_only);
        full_face = (ImageButton) view.findViewById(R.id.full_face);
        FacePartList_layout = (LinearLayout) view.findViewById(R.id.FacePartList_layout);
        // Each of the five buttons passes a fixed code to changeMask: eyes only 1, mouth only 2,
        // left eye with mouth 3, right eye with mouth 4, full face 5.
        eyes_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiMaskImageView.changeMask(1);
            }
        });

        left_eye_mouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiMaskImageView.changeMask(3);
            }
        });

        right_eye_mouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiMaskImageView.changeMask(4);
            }
        });

        mouth_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiMaskImageView.changeMask(2);
            }
        });

        full_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiMaskImageView.changeMask(5);
            }
        });

        RelativeLayout select_animal_face = (RelativeLayout) view.findViewById(R.id.faces);
        RelativeLayout select_animal_style = (RelativeLayout) view.findViewById(R.id.styleLayout);


        // Only INVISIBLE counts as hidden. Any other state, GONE included, takes the else branch
        // and becomes INVISIBLE. Opening the face-part list hides the animal list, so at most one
        // picker is opened by these taps, and the animal toggle below mirrors this.
        select_animal_style.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (FacePartList_layout.getVisibility() == View.INVISIBLE) {
                    animal_listView.setVisibility(View.INVISIBLE);
                    FacePartList_layout.setVisibility(View.VISIBLE);
                } else {
                    FacePartList_layout.setVisibility(View.INVISIBLE);

                }
            }
        });

        select_animal_face.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (animal_listView.getVisibility() == View.INVISIBLE) {
                    animal_listView.setVisibility(View.VISIBLE);
                    FacePartList_layout.setVisibility(View.INVISIBLE);

                } else {
                    animal_listView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // This is assigned after the toggle listeners that read it, which works because they only
        // read it when tapped, after onCreateView has returned.
        animal_listView = (HorizontalListView) view.findViewById(R.id.animalList);
        animal_listView.setAdapter(animalFaceAdapter);
        animal_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The clicked position in animalFaceAdapter is passed straight to changeAnimal.
                multiMaskImageView.changeAnimal(position);
            }
        });


        RelativeLayout fl_back = (RelativeLayout) view.findViewById(R.id.back_layout);
        RelativeLayout fl_save = (RelativeLayout) view.findViewById(R.id.save_layout);


        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Pops the top back stack entry, returning to whatever screen added this one.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }
        });

        fl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is made per tap because an AsyncTask instance can be executed only
                // once.
                saveTask = new SaveTask();
                saveTask.execute();
            }
        });

        // The application object is cast to Controller to get the shared tracker.
        Tracker t = ((Controller) getActivity().getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);

        // Enable Advertising Features.
        t.enableAdvertisingIdCollection(true);

        // The screen name is set on the tracker before send, so this hit carries it.
        t.setScreenName("Animal Face Part Screen");

        t.send(new HitBuilders.ScreenViewBuilder().build());


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A save still running when the view goes ends with it: its dialog closes and the next
        // screen is not opened from a view that is gone.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask.dialog.dismiss();
        }
    }


    /**
     * onPreExecute captures the bitmap on the UI thread, doInBackground writes it to disk, and
     * onPostExecute reports the outcome and navigates. The outcome travels in the isSaved and
     * fileName fields, not in the result, which is always null.
     */
    class SaveTask extends AsyncTask<Void, String, String> {
        private ProgressDialog dialog;
        /**
         * This becomes true only when compress reports success. It stays false if the stream can't
         * be opened, if bmp is null, or if compress fails.
         */
        boolean isSaved = false;
        Bitmap bmp = null;
        boolean isShare = true;
        String fileName = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument sets indeterminate to false. It doesn't control whether the dialog
            // can be cancelled.
            dialog = ProgressDialog.show(getContext(), "Please Wait", "Saving Your Picture", false);

            try {
                // Drawing must happen on the UI thread, so the snapshot is taken here. The cache
                // is copied into a mutable ARGB_8888 bitmap before caching is switched off,
                // because switching it off destroys the cached bitmap. If any step throws, bmp
                // stays null and the save reports failure.
                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                bmp = frameLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                frameLayout.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... params) {


            // Builds a fixed folder under the external storage root, creating it and any missing
            // parents on first use.
            File file = new File(
                    Environment.getExternalStorageDirectory().toString()
                            + "/Insta_Face_Changer");
            if (!file.exists()) {
                file.mkdirs();
            }
            try {

                // The name comes from the current date and time down to the second, joined by
                // underscores and ending in .png.
                final SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                final Date now = new Date();

                fileName = file.getAbsolutePath() + "/"
                        + formatter.format(now) + ".png";

                Log.e("file Name", fileName);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // If the stream can't be opened, out stays null. The close in finally sits in its own
            // catch-all, so that case and any close failure are swallowed.
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fileName);
                // For PNG the quality of 100 is ignored, since the format is lossless.
                isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before the branch, so it goes away on both success and failure.
            dialog.dismiss();
            // When nothing was written the user is told, and stays here to try again.
            if (!isSaved) {
                Toast.makeText(getContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The image is read back from disk, so SaveFragment shows exactly what was written.
            UserObject.setBitmapForSaving(BitmapFactory.decodeFile(fileName));

            Toast.makeText(getContext(), "Image Successful Saved", Toast.LENGTH_SHORT).show();

            // The transaction is added to the back stack under "tag", so back navigation returns
            // to this screen. A save that ends while the app is away still opens SaveFragment.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, new SaveFragment()).addToBackStack("tag").commitAllowingStateLoss();

        }
    }


}
