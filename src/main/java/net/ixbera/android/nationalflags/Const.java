package net.ixbera.android.nationalflags;

import android.content.Context;

/**
 * Holds the application context for the static helpers (Utility, LocalData, Flags).
 */
public class Const {
	private static Context _context;

	public static void setContext(Context context) {
		_context = context;
	}

	public static Context getContext() {
		return _context;
	}
}
