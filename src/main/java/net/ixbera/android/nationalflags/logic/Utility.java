package net.ixbera.android.nationalflags.logic;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import net.ixbera.android.nationalflags.Const;
import net.ixbera.android.nationalflags.data.DBHelper;
import net.ixbera.android.nationalflags.data.LocalData;

public class Utility {
	private static DBHelper _dbHelper;
	/**
	 * Const gets the context first because changeLocale reads it back through Const.getContext(),
	 * and LocalData is initialized before the locale is read from it. This always returns true.
	 */
	public static boolean initialize(final Context c) {
		Const.setContext(c);
		LocalData.initialize();
		// getDBHelper returns null until this line has run.
		_dbHelper = new DBHelper(c);
		changeLocale();
		Flags.setAlphabetOrder();
		return true;
	}
	public static DBHelper getDBHelper() {
		return _dbHelper;
	}
	public static void setHiraganaMode(boolean mode) {
		LocalData.setHiraganaMode(mode);
	}
	public static boolean isJaJP() {
		// This is an exact match on Locale.toString(), so plain "ja" or "ja_JP" with a variant
		// returns false.
		return LocalData.getLocale().toString().equals("ja_JP");
	}
	public static boolean isHiraganaMode() {
		return LocalData.getHiraganaMode();
	}
	public static Locale getLocale() {
		return LocalData.getLocale();
	}
	/**
	 * Set locale.
	 * @param locale Locale to be loaded.
	 */
	public static void setLocale(Locale locale) {
		LocalData.setLocale(locale);
	}
	/**
	 * Change currently loaded locale.
	 */
	public static void changeLocale() {
		final Locale locale = LocalData.getLocale();
		// This sets both the JVM default locale, which locale-aware formatting uses, and the app
		// resources configuration, which decides which string resources load.
		Locale.setDefault(locale);
		final Configuration config = new Configuration();
		config.locale = locale;
		Context c = Const.getContext();
		c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
	}
	/**
	 * Switch sound effect mode ON / OFF.
	 */
	public static void toggleSoundState() {
		// The current state is read first, and its inverse is stored.
		LocalData.setSoundState(!isSoundOn());
	}
	/**
	 * Check sound effect mode.
	 * @return true means sound on, otherwise off.
	 */
	public static boolean isSoundOn() {
		return LocalData.getSoundState();
	}
	/**
	 * Set currently selected genre id.
	 * @param genreId Currently selected genre id to be set.
	 */
	public static void setGenreId(int genreId) {
		LocalData.setGenreId(genreId);
	}
	/**
	 * Get stored genre id.
	 * @return stored genre id.
	 */
	public static int getGenreId() {
		return LocalData.getGenreId();
	}
	/**
	 * Set currently selected type id.
	 * @param typeId Currently selected type id to be set.
	 */
	public static void setTypeId(int typeId) {
		LocalData.setTypeId(typeId);
	}
	/**
	 * Get stored type id.
	 * @return stored type id.
	 */
	public static int getTypeId() {
		return LocalData.getTypeId(); 
	}
	/**
	 * Set currently selected level id.
	 * @param levelId Currently selected Level id to be set.
	 */
	public static void setLevelId(int levelId) {
		LocalData.setLevelId(levelId);
	}
	/**
	 * Get stored level id.
	 * @return stored level id.
	 */
	public static int getLevelId() {
		return LocalData.getLevelId(); 
	}
	/**
	 * Set correct count in the exercise.
	 * @param correctCount correct count to be set.
	 */
	public static void setCorrectCount(int correctCount) {
		LocalData.setCorrectCount(correctCount);
	}
	/**
	 * Get correct count in the exercise.
	 * @return correct count in the exercise.
	 */
	public static int getCorrectCount() {
		return LocalData.getCorrectCount(); 
	}
	/**
	 * Set wrong count in the exercise.
	 * @param wrongCount wrong count to be set.
	 */
	public static void setWrongCount(int wrongCount) {
		LocalData.setWrongCount(wrongCount);
	}
	/**
	 * Get wrong count in the exercise.
	 * @return wrong count in the exercise.
	 */
	public static int getWrongCount() {
		return LocalData.getWrongCount(); 
	}
	/**
	 * Set UN Members Only Mode.
	 */
	public static void setUNMembersOnly(boolean isUNMembersOnly) {
		LocalData.setUNMembersOnly(isUNMembersOnly);
	}
	/**
	 * Get UN Members Only Mode.
	 * @return UN Members Only Mode.
	 */
	public static boolean isUNMembersOnly() {
		return LocalData.getUNMembersOnly();
	}
	/**
	 * Set Random Mode.
	 */
	public static void setIsRandom(boolean isRandom) {
		LocalData.setIsRandom(isRandom);
	}
	/**
	 * Get Random Mode.
	 * @return Random Mode.
	 */
	public static boolean isRandom() {
		return LocalData.getIsRandom();
	}
	/**
	 * Clear All Scores.
	 */
	public static void clearAllScores() {
		// This resets stored scores and also the per-flag result info.
		Scores.clearAllScores();
		Flags.clearFlagInfo();
	}
}
