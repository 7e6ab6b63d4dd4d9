package net.ixbera.android.nationalflags;

public final class BuildConfig {
    // fields from default config
    public final static boolean DEBUG = true;
}
