/*
 * Keeps user settings as key-value pairs in the private SharedPreferences file user_settings,
 * through static methods. initialize must run before any other call, because it fills the shared
 * _pref and _editor that every getter and setter uses. Each setter writes one key through the
 * single editor and commits at once. Each getter returns a fixed default when its key has never
 * been written.
 */
package net.ixbera.android.nationalflags.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import net.ixbera.android.nationalflags.Const;

public class LocalData {
	private static final String USER_SETTINGS = "user_settings";
	private static final String HIRAGANA_MODE = "hm";
	private static final String LOCALE_LANGUAGE = "ll";
	private static final String LOCALE_COUNTRY = "lc";
	private static final String IS_RANDOM = "ir";
	private static final String UNITED_NATIONS_MEMBERS_ONLY = "unmo";
	private static final String SOUND_STATE = "ss";
	private static final String GENRE_ID = "gi";
	private static final String TYPE_ID = "ti";
	private static final String LEVEL_ID = "li";
	private static final String CORRECT_COUNT = "cc";
	private static final String WRONG_COUNT = "wc";
	private static final String VERSION = "v";

	/**
	 * Both stay null until initialize; a getter or setter called earlier throws
	 * NullPointerException.
	 */
	private static SharedPreferences _pref = null;
	/**
	 * One editor serves every write; the commit after each put saves that key before the setter
	 * returns.
	 */
	private static SharedPreferences.Editor _editor = null;

	public static void initialize() {
		_pref = Const.getContext().getSharedPreferences(USER_SETTINGS, Context.MODE_PRIVATE);
		_editor = _pref.edit();
	}

	public static void setHiraganaMode(boolean hiraganaMode) {
		_editor.putBoolean(HIRAGANA_MODE, hiraganaMode);
		// commit is synchronous and writes on the calling thread.
		_editor.commit();
	}

	public static boolean getHiraganaMode() {
		return _pref.getBoolean(HIRAGANA_MODE, false);
	}

	public static void setIsRandom(boolean isRandom) {
		_editor.putBoolean(IS_RANDOM, isRandom);
		_editor.commit();
	}

	/**
	 * Random order and sound default to on; hiragana mode and UN-members-only default to off.
	 */
	public static boolean getIsRandom() {
		return _pref.getBoolean(IS_RANDOM, true);
	}

	public static void setUNMembersOnly(boolean isUNMembersOnly) {
		_editor.putBoolean(UNITED_NATIONS_MEMBERS_ONLY, isUNMembersOnly);
		_editor.commit();
	}

	public static boolean getUNMembersOnly() {
		return _pref.getBoolean(UNITED_NATIONS_MEMBERS_ONLY, false);
	}

	public static void setSoundState(boolean soundState) {
		_editor.putBoolean(SOUND_STATE, soundState);
		_editor.commit();
	}

	public static boolean getSoundState() {
		return _pref.getBoolean(SOUND_STATE, true);
	}

	/**
	 * Only language and country are stored; the variant of the locale is dropped.
	 */
	public static void setLocale(java.util.Locale locale) {
		_editor.putString(LOCALE_LANGUAGE, locale.getLanguage());
		_editor.putString(LOCALE_COUNTRY, locale.getCountry());
		_editor.commit();
	}

	/**
	 * Each part falls back on its own to the current default locale, so before any setLocale this
	 * returns the default language and country.
	 */
	public static java.util.Locale getLocale() {
		return new java.util.Locale(
			_pref.getString(LOCALE_LANGUAGE, java.util.Locale.getDefault().getLanguage()),
			_pref.getString(LOCALE_COUNTRY, java.util.Locale.getDefault().getCountry()));
	}

	public static void setGenreId(int genreId) {
		_editor.putInt(GENRE_ID, genreId);
		_editor.commit();
	}

	/**
	 * Genre, type, level and both counts default to 0 when unset.
	 */
	public static int getGenreId() {
		return _pref.getInt(GENRE_ID, 0);
	}

	public static void setTypeId(int typeId) {
		_editor.putInt(TYPE_ID, typeId);
		_editor.commit();
	}

	public static int getTypeId() {
		return _pref.getInt(TYPE_ID, 0);
	}

	public static void setLevelId(int levelId) {
		_editor.putInt(LEVEL_ID, levelId);
		_editor.commit();
	}

	public static int getLevelId() {
		return _pref.getInt(LEVEL_ID, 0);
	}

	public static void setCorrectCount(int correctCount) {
		_editor.putInt(CORRECT_COUNT, correctCount);
		_editor.commit();
	}

	public static int getCorrectCount() {
		return _pref.getInt(CORRECT_COUNT, 0);
	}

	public static void setWrongCount(int wrongCount) {
		_editor.putInt(WRONG_COUNT, wrongCount);
		_editor.commit();
	}

	public static int getWrongCount() {
		return _pref.getInt(WRONG_COUNT, 0);
	}

	public static void setVersion(int version) {
		_editor.putInt(VERSION, version);
		_editor.commit();
	}

	/**
	 * Returns 0x10, which is 16, when no version has ever been saved.
	 */
	public static int getVersion() {
		return _pref.getInt(VERSION, 0x10);
	}
}
