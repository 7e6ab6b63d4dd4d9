/*
 * Checks that DBHelper creates a version 5 database and upgrades versions 1 to 4 to it. It holds
 * 204 flags, 193 of them UN members, an empty review table and ten score rows. On upgrade, old
 * scores move by ModeId into new levels: ModeId 0 becomes level 1, 1 becomes level 2 and 2 becomes
 * level 0. The other score rows start at 0. Region ids end up as 3 for flag 5 and 1 for flag 203
 * whatever the old table held.
 */
package net.ixbera.android.nationalflags.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private final Context _context = RuntimeEnvironment.getApplication();

	/**
	 * Reads the first column of the first row, so it serves both for count(*) and for a single
	 * stored value.
	 */
	private static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private static int score(SQLiteDatabase db, int genreId, int typeId, int levelId) {
		Cursor c = db.rawQuery("select Score from tblScore where GenreId=? and TypeId=? and LevelId=?",
				new String[] {"" + genreId, "" + typeId, "" + levelId});
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/**
	 * An old database: the score table of versions 1 to 3 (TypeId, ModeId, Score) with the given
	 * rows, and the ten-column flag table of version 2 with flags 0-202, or at version 3 today's
	 * flag table and a review table.
	 */
	private SQLiteDatabase oldDatabase(int version, int[][] scores) {
		// Writes the old database to the file name that DBHelper is expected to open, so DBHelper
		// finds it and upgrades it.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(_context.getDatabasePath("nationalflags.db"), null);
		db.execSQL("create table tblScore (TypeId integer not null, ModeId integer not null, Score integer not null)");
		for (int[] row : scores) {
			db.execSQL("insert into tblScore values (?, ?, ?)", new Object[] {row[0], row[1], row[2]});
		}
		db.execSQL("create table tblFlag (FlagId integer primary key, Answer0 integer not null,"
				+ " Answer1 integer not null, Answer2 integer not null, Answer3 integer not null,"
				+ " Answer4 integer not null, CorrectCount integer not null, IsUNMembers integer not null,"
				+ " IsEasy integer not null, AlphabetOrder integer not null)");
		// Version 3 already has all 204 flags; the others have 203, so the upgrade must add the
		// last one.
		for (int i = 0; i < (version == 3 ? 204 : 203); i++) {
			db.execSQL("insert into tblFlag values (?, 1, 0, 0, 0, 0, 1, 1, 0, 0)", new Object[] {i});
		}
		if (version == 3) {
			db.execSQL("alter table tblFlag add RegionId integer not null default 0");
			db.execSQL("update tblFlag set RegionId=3 where FlagId=5");
			db.execSQL("update tblFlag set RegionId=1 where FlagId=203");
			db.execSQL("create table tblReview (QuestionId integer not null)");
		}
		// The stored version is what makes DBHelper run its upgrade from that version instead of
		// creating the tables anew.
		db.setVersion(version);
		return db;
	}

	/**
	 * TypeId, ModeId and Score rows: TypeId 0 and 1 with ModeId 0 to 2 each.
	 */
	private static final int[][] SIX_SCORES = {{0, 0, 5}, {0, 1, 7}, {0, 2, 9}, {1, 0, 11}, {1, 1, 13}, {1, 2, 15}};

	/** Opens the database as the app does and checks the version 5 shape and the moved scores. */
	private SQLiteDatabase openAndCheck(int[] genre0, int[] genre1) {
		SQLiteDatabase db = new DBHelper(_context).getReadableDatabase();
		assertEquals(5, db.getVersion());
		assertEquals(204, count(db, "select count(*) from tblFlag"));
		assertEquals(3, count(db, "select RegionId from tblFlag where FlagId=5"));
		assertEquals(1, count(db, "select RegionId from tblFlag where FlagId=203"));
		assertEquals(0, count(db, "select count(*) from tblReview"));
		// Whatever the old score rows were, the table ends with ten rows.
		assertEquals(10, count(db, "select count(*) from tblScore"));
		// E.g. the old row with TypeId 0, ModeId 2 and Score 9 must end as genre 0, type 0, level
		// 0.
		for (int level = 0; level < 3; level++) {
			assertEquals(genre0[level], score(db, 0, 0, level));
			assertEquals(genre1[level], score(db, 1, 0, level));
		}
		assertEquals(0, score(db, 0, 1, 1) + score(db, 0, 2, 1) + score(db, 1, 1, 1) + score(db, 1, 2, 1));
		return db;
	}

	@Test
	public void newDatabaseHoldsAllFlagsTenScoresAndReviews() {
		SQLiteDatabase db = new DBHelper(_context).getReadableDatabase();
		assertEquals(204, count(db, "select count(*) from tblFlag"));
		assertEquals(193, count(db, "select count(*) from tblFlag where IsUNMembers=1"));
		// Flag 202 is marked easy and the added flag 203 is not.
		assertEquals(1, count(db, "select IsEasy from tblFlag where FlagId=202"));
		assertEquals(0, count(db, "select IsEasy from tblFlag where FlagId=203"));
		assertEquals(10, count(db, "select count(*) from tblScore where Score=0"));
		assertEquals(0, count(db, "select count(*) from tblReview"));
	}

	@Test
	public void upgradeFromVersion1() {
		oldDatabase(1, new int[][] {{0, 0, 5}, {0, 1, 7}, {1, 0, 11}, {1, 1, 13}}).close();
		SQLiteDatabase db = openAndCheck(new int[] {0, 5, 7}, new int[] {0, 11, 13});
		// Version 1 gets today's flag table, with no answers yet.
		assertEquals(0, count(db, "select count(*) from tblFlag where CorrectCount>0"));
	}

	@Test
	public void upgradeFromVersion2KeepsScoresAndAnswers() {
		oldDatabase(2, SIX_SCORES).close();
		SQLiteDatabase db = openAndCheck(new int[] {9, 5, 7}, new int[] {15, 11, 13});
		// The 203 old flag rows keep their CorrectCount of 1; the added flag 203 starts at 0.
		assertEquals(203, count(db, "select count(*) from tblFlag where CorrectCount=1"));
	}

	@Test
	public void upgradeFromVersion3() {
		oldDatabase(3, SIX_SCORES).close();
		openAndCheck(new int[] {9, 5, 7}, new int[] {15, 11, 13});
	}

	@Test
	public void upgradeFromVersion4StillInTheVersion2Shape() {
		// A version 4 file still in the old shape is upgraded like versions 2 and 3.
		oldDatabase(4, SIX_SCORES).close();
		openAndCheck(new int[] {9, 5, 7}, new int[] {15, 11, 13});
	}
}
