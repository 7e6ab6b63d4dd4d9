/*
 * Reads and writes one score for each combination of genre, type and level in tblScore. Rows are
 * only updated here, never inserted.
 */
package net.ixbera.android.nationalflags.logic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class Scores {

	private static final SQLiteDatabase _db = Utility.getDBHelper().getReadableDatabase();
	private static final String SQL_SET_SCORE = "update tblScore set Score=? where GenreId=? and TypeId=? and LevelId=?;";
	private static final String SQL_CLEAR_ALL_SCORE = "update tblScore set Score=0;";
	
	/**
	 * Returns 0 both when no row matches and when the stored score is 0.
	 */
	public static int getScore(int genreId, int typeId, int levelId) {
		
		int score = 0;
		
		Cursor c = _db.query("tblScore",
				new String[]{"Score"},
				"GenreId=? and TypeId=? and LevelId=?", new String[]{String.valueOf(genreId), String.valueOf(typeId), String.valueOf(levelId)},
				null, null, null);
		
		c.moveToFirst();
		if (c.getCount() > 0) {
			score = c.getInt(0);
		}
		c.close();
		
		return score;
	}
	
	/**
	 * Uses UPDATE only, so for a combination without a row nothing is stored and getScore keeps
	 * returning 0.
	 */
	public static void setScore(int genreId, int typeId, int levelId, int score) {
		
		SQLiteStatement stmt = _db.compileStatement(SQL_SET_SCORE);

		stmt.bindLong(1, score);
		stmt.bindLong(2, genreId);
		stmt.bindLong(3, typeId);
		stmt.bindLong(4, levelId);
		stmt.execute();
		stmt.close();
		
	}
	
	public static void clearAllScores() {
		
		SQLiteStatement stmt = _db.compileStatement(SQL_CLEAR_ALL_SCORE);
		stmt.execute();
		stmt.close();
	}
	
}
