package com.privelia.csmart;

import android.content.Context;

/**
 * The face-part screen constructs this adapter but binds it to no list.
 */
public class StyleAdapter {

    public StyleAdapter(Context context) {
    }
}
