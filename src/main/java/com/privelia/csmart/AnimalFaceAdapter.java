/*
 * Adapter over the static FACES array of drawable ids. Count, item and view all index that array
 * by position, and an item's id is its position.
 */
package com.privelia.csmart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.csmart.privelia.R;

/**
 * The animal faces, one picture per item; MultiMaskImageView draws the chosen one from FACES.
 */
public class AnimalFaceAdapter extends BaseAdapter {

    /**
     * Public so that another class can map the same position to the same drawable. The order of
     * this array fixes the positions.
     */
    public static final int[] FACES = {R.drawable.animal_cat, R.drawable.animal_dog, R.drawable.animal_lion};

    private final Context mContext;

    public AnimalFaceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return FACES.length;
    }

    @Override
    public Object getItem(int position) {
        return FACES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is not reused. adjustViewBounds keeps
        // the picture's aspect ratio.
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(FACES[position]);
        return imageView;
    }
}
