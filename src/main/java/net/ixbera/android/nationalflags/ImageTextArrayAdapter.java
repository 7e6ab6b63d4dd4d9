/*
 * An ArrayAdapter that inflates one layout per row and fills it from an ImageTextArrayItem. It
 * finds the image, name and rate views by the tags "image", "text" and "rate", so the layout must
 * carry all three tags.
 */
package net.ixbera.android.nationalflags;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageTextArrayAdapter extends ArrayAdapter<ImageTextArrayItem> {
    private int _layoutResourceId;// res/layout/
    /**
     * The same list passed to the superclass, so rows added through the adapter can be read here
     * by position.
     */
    private ArrayList<ImageTextArrayItem> _items; // Have image and text data.
    private LayoutInflater _inflater;

    public ImageTextArrayAdapter(Context context, int layoutResourceId,
                                 ArrayList<ImageTextArrayItem> items) {
        super(context, layoutResourceId, items);
        _layoutResourceId = layoutResourceId;
        _items = items;
        _inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // Recycled rows are reused, and only new rows are inflated.
        if (convertView != null) {
            view = convertView;
        } else {
            // Inflated without a parent, so the row is not attached here.
            view = _inflater.inflate(_layoutResourceId, null);
        }
        final ImageTextArrayItem item = _items.get(position);
        final ImageView iv = (ImageView) view.findViewWithTag("image");
        iv.setImageResource(item.getImageResourceId());
        final TextView tv = (TextView) view.findViewWithTag("text");
        tv.setText(item.getText());
        final TextView tvRate = (TextView) view.findViewWithTag("rate");
        tvRate.setText(item.getRate());

        return view;
    }
}
