/*
 * Mutable holder for one list row: name text, rate text and a drawable resource id.
 */
package net.ixbera.android.nationalflags;

public class ImageTextArrayItem {
    private String _text;
    private String _rate;
    private int _resourceId;

    ImageTextArrayItem(String text, String rate, int resourceId) {
        _text = text;
        _rate = rate;
        _resourceId = resourceId;
    }

    public void setImageResourceId(int resourceId) {
        _resourceId = resourceId;
    }

    public int getImageResourceId() {
        return _resourceId;
    }

    public void setText(String str) {
        _text = str;
    }

    public String getText() {
        return _text;
    }

    public void setRate(String str) {
        _rate = str;
    }

    public String getRate() {
        return _rate;
    }
}
