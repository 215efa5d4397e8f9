/*
 * Fills one list of image file paths from the media store, and both the grid adapter and the tap
 * listener read it by position. A grid position is therefore the index into that list. Each path
 * is decoded twice. A thumbnail is decoded each time the grid asks for its view, and a tapped
 * picture is decoded near the screen's size. The tapped bitmap is stored in UserObject before the
 * fragment transaction is queued, so it is in place before the next screen is created. decode
 * reads the file's size first and then picks a power-of-two sample size from it.
 */
package com.example.customGallary;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.csmart.privelia.R;
import com.privelia.csmart.fragment.HomeOptionFragment;
import com.privelia.csmart.fragment.ImageCropActivity;
import com.privelia.csmart.util.UserObject;

import java.util.ArrayList;

import ralletec.GIF_ViewAdjustment;

/**
 * A grid of the device's pictures, newest first. A tap hands the picture, scaled to the screen, to
 * UserObject and opens the GIF screen or the crop screen, as the home screen's gifTurn says.
 */
public class CustomGalleryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_gallery, container, false);
        final ArrayList<String> paths = new ArrayList<String>();
        // The projection holds only the DATA column, so the loop reads each path with
        // getString(0).
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows the empty view.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        // The side of the square thumbnail is a third of the screen width in pixels, for example
        // 360 on a 1080-pixel screen.
        final int thumbnail = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) view.findViewById(R.id.grid);
        grid.setEmptyView(view.findViewById(R.id.empty));
        // The resource id is 0 because getView builds each ImageView itself. It ignores
        // convertView, so every call makes a new view and decodes the file again.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(thumbnail, thumbnail));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(decode(paths.get(position), thumbnail, thumbnail));
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DisplayMetrics screen = getResources().getDisplayMetrics();
                UserObject.setBitmap(decode(paths.get(position), screen.widthPixels, screen.heightPixels));
                // Putting the replacement on the back stack lets Back return to the grid.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, HomeOptionFragment.gifTurn == 2 ? new GIF_ViewAdjustment() : new ImageCropActivity())
                        .addToBackStack("tag").commit();
            }
        });
        return view;
    }

    /** Decodes the picture halved as often as it stays at least width x height. */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; it allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while both halved sides still reach the target, using integer
        // division. For a 4000 x 3000 file and a 360 x 360 target it goes 2, 4, 8, then stops
        // because 4000 / 16 = 250 is below 360. The decode is then 500 x 375.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at the sample size chosen above.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
