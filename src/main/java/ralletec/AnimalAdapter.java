/*
 * Adapter of five items. Each item is an asset file name built from its position, and getView
 * opens that asset and decodes it with BitmapFactory into a still bitmap.
 */
package ralletec;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The five GIF stickers, gif1.gif to gif5.gif in the assets, each item showing its first frame.
 */
public class AnimalAdapter extends BaseAdapter {

    private final Context mContext;

    public AnimalAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Positions start at 0, so position 0 gives gif1.gif.
        return "gif" + (position + 1) + ".gif";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        // A failed open is printed, and a stream that does not decode gives a null bitmap. Either
        // way the ImageView is returned empty.
        try {
            InputStream gif = mContext.getAssets().open((String) getItem(position));
            imageView.setImageBitmap(BitmapFactory.decodeStream(gif));
            gif.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageView;
    }
}
