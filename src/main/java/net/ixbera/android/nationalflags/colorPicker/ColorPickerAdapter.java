/*
 * Supplies a grid of square color swatches, one per color string loaded from a resource array,
 * each drawn as an ImageView whose background is parsed from that string.
 */
package net.ixbera.android.nationalflags.colorPicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.ixbera.android.nationalflags.R;

public class ColorPickerAdapter extends BaseAdapter {
    private Context _c;
    int _colorGridColWidth;
    private String[] _colors;

    public ColorPickerAdapter(Context context) {
        _c = context;
        // Width and height both use this one integer resource, so every swatch is square.
        _colorGridColWidth = _c.getResources().getInteger(R.integer.colorGridColWidth);

        _colors = _c.getResources().getStringArray(R.array.coler_picker);
    }

    public int getCount() {
        return _colors.length;
    }

    /**
     * Items carry no object or id here; a swatch is identified by the view id set in getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // provide an ImageView for each item, reusing recycled views
    public View getView(int position, View v, ViewGroup parent) {
        ImageView iv;
        if (v == null) {
            // if it's not recycled, initialize some attributes
            iv = new ImageView(_c);
            iv.setLayoutParams(new AbsListView.LayoutParams(_colorGridColWidth, _colorGridColWidth));
        } else {
            iv = (ImageView) v;
        }

        // Color.parseColor throws IllegalArgumentException if a resource string is not a
        // recognized color.
        iv.setBackgroundColor(Color.parseColor(_colors[position]));
        // The id equals the position, so the third swatch gets id 2.
        iv.setId(position);
        return iv;
    }
}
