package com.privelia.csmart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.csmart.privelia.R;
import com.example.customGallary.CustomGalleryFragment;

/**
 * Five face-part choices. A choice keeps its code in FaceFeature, which the face-part screen starts
 * with, and opens the gallery.
 */
public class ChooseFeature_Fragment extends Fragment {

    public static int FaceFeature;

    // Position i holds the choice with code i + 1, the codes of MutliMaskActivityFragment.
    private static final int[] CHOICES = {R.id.eye_only, R.id.mouth_only, R.id.left_eye_mouth,
            R.id.right_eye_mouth, R.id.full_face};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_feature, container, false);
        for (int i = 0; i < CHOICES.length; i++) {
            final int code = i + 1;
            view.findViewById(CHOICES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaceFeature = code;
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, new CustomGalleryFragment())
                            .addToBackStack("tag").commit();
                }
            });
        }
        return view;
    }
}
