/*
 * Pairs a locale string with a display name; toString returns the name, so anything that renders
 * an object through toString shows the name.
 */
package net.ixbera.android.nationalflags;

class Lang {
    String _locale;
    String _displayName;

    Lang(String locale, String displayName) {
        _locale = locale;
        _displayName = displayName;
    }

    @Override
    public String toString() {
        return _displayName;
    }

    public String getLocale() {
        return _locale;
    }
}
