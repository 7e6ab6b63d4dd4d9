/*
 * Creates and migrates the SQLite database of flags, best scores and review answers. onCreate
 * builds all three tables in one transaction. onUpgrade runs a fall-through switch from the stored
 * version upward, and its last case checks row counts so that no step runs twice. createFlagTable
 * seeds 204 flag rows from comma-separated lists, and createScoreTable seeds ten score rows at 0.
 * alterScoreTable moves six old best scores into that layout through setScore, the one public
 * method, which takes an open database.
 */
package net.ixbera.android.nationalflags.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Updates the score row keyed by genre, type and level; the score is bound first, then the
	 * three keys.
	 */
	private static final String SQL_SET_SCORE =
		"update tblScore set Score=? where GenreId=? and TypeId=? and LevelId=?;";

	public DBHelper(Context context) {
		// Schema version 5; SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the
		// stored version is lower.
		super(context, "nationalflags.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The file is committed only if all three create and seed steps reach
		// setTransactionSuccessful; otherwise endTransaction rolls everything back.
		db.beginTransaction();
		try {
			createFlagTable(db);
			createScoreTable(db);
			createReviewTable(db);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.toString();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		try {
			// Compiled only after the RegionId column has been added.
			final String sqlSetRegion = "update tblFlag set RegionId=? where FlagId=?;";
			SQLiteStatement stmt;
			// Entry i is the RegionId for FlagId i; the loops below read entries 0 to 203.
			String[] regionList =
					("2,2,0,0,0,3,0,1,4,2,0,1,3,2,0,2,0,2,0,0,0,0,1,2,0,4,4,1,2,1,1,3,2,5,2,0,2,1,1,4,0,0,3,1,1,1,0,0,1,1,0,3,2,5,0,3,0,"
							+ "0,3,2,1,1,3,2,1,4,1,1,0,5,1,1,2,1,1,3,0,0,1,2,2,1,2,4,0,2,2,1,1,1,1,2,3,3,3,1,1,5,0,0,0,1,2,1,1,0,0,1,0,4,5,2"
							+ ",2,1,3,3,3,0,2,5,1,5,0,1,3,1,1,0,5,0,2,0,3,0,2,3,5,3,5,5,4,3,0,2,0,0,5,0,2,0,4,2,2,1,0,1,0,1,4,2,3,4,2,2,2,1,"
							+ "4,2,3,5,2,1,1,1,2,0,5,1,0,0,3,1,1,1,2,0,2,1,0,2,0,0,2,2,1,2,1,2,2,1,1,0,2,1").split(",");
			// Cases have no break, so each stored version runs its own step and every later one.
			// From version 1 the flag table is rebuilt, the review table made and the score table
			// remade, and then case 4 finds 204 flags and ten score rows and does nothing.
			switch (oldVersion) {
			case 1:
				createFlagTable(db);
				db.execSQL("insert into tblScore values (0, 2, 0);");
				db.execSQL("insert into tblScore values (1, 2, 0);");
			case 2:
				// Flag 203 goes in with ten values before RegionId is added. After the alter the
				// table has eleven columns and this insert would no longer match. Version 1 has
				// today's full flag table from case 1 already.
				if (oldVersion != 1) {
					db.execSQL("insert into tblFlag values (203, 0, 0, 0, 0, 0, 0, 1, 0, 0);");
					db.execSQL("alter table tblFlag add RegionId integer not null default 0;");
					stmt = db.compileStatement(sqlSetRegion);
					// With flag 203 inserted, ids 0 to 203 all exist, so each flag gets its region
					// from regionList.
					for (int i = 0; i < 204; i++) {
						stmt.bindLong(1, Integer.parseInt(regionList[i]));	// region
						stmt.bindLong(2, i);								// flag
						stmt.executeInsert();
					}
				}
				createReviewTable(db);
			case 3:
				alterScoreTable(db);										// Change index
			case 4:
				{
					// Flag table still missing the last flag and the region column
					Cursor c = db.query("tblFlag", new String[]{"FlagId"}, null, null, null, null, null);
					c.moveToFirst();
					if (c.getCount() < 204) {
						db.execSQL("insert into tblFlag values (203, 0, 0, 0, 0, 0, 0, 1, 0, 0);");
						db.execSQL("alter table tblFlag add RegionId integer not null default 0;");
						stmt = db.compileStatement(sqlSetRegion);
						for (int i = 0; i < 204; i++) {
							stmt.bindLong(1, Integer.parseInt(regionList[i]));	// region
							stmt.bindLong(2, i);								// flag
							stmt.executeInsert();
						}
						createReviewTable(db);
					}
					c.close();

					// Score table still in the old six-row layout
					c = db.query("tblScore", new String[]{"Score"}, null, null, null, null, null);
					c.moveToFirst();
					// Six rows is the layout before alterScoreTable; after it the table has ten,
					// so the remake happens only once.
					if (c.getCount() == 6) {
						alterScoreTable(db);
					}
					c.close();
				}
				break;
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			// Rethrowing skips setTransactionSuccessful, so endTransaction rolls back every step
			// of the upgrade.
			throw ex;
		} finally {
			db.endTransaction();
		}
	}


////////////////////////////////////////////////////////////////////////////////
// Flag table

	private void createFlagTable(SQLiteDatabase db) {
		// Dropping first lets case 1 of onUpgrade rebuild an existing table with the current
		// columns.
		db.execSQL("drop table if exists tblFlag");
		db.execSQL("create table tblFlag "
				+"("
				+"FlagId integer primary key,"
				+"RegionId integer not null,"
				+"Answer0 integer not null,"
				+"Answer1 integer not null,"
				+"Answer2 integer not null,"
				+"Answer3 integer not null,"
				+"Answer4 integer not null,"
				+"CorrectCount integer not null,"
				+"IsUNMembers integer not null,"
				+"IsEasy integer not null,"
				+"AlphabetOrder integer not null"
				+");");

		// Column order: FlagId, RegionId, five answers and CorrectCount at 0, IsUNMembers, IsEasy,
		// then AlphabetOrder 0.
		SQLiteStatement stmt = db.compileStatement("insert into tblFlag values (?, ?, 0, 0, 0, 0, 0, 0, ?, ?, 0);");
		String[] regionList =
		("2,2,0,0,0,3,0,1,4,2,0,1,3,2,0,2,0,2,0,0,0,0,1,2,0,4,4,1,2,1,1,3,2,5,2,0,2,1,1,4,0,0,3,1,1,1,0,0,1,1,0,3,2,5,0,3,0,"
				+"0,3,2,1,1,3,2,1,4,1,1,0,5,1,1,2,1,1,3,0,0,1,2,2,1,2,4,0,2,2,1,1,1,1,2,3,3,3,1,1,5,0,0,0,1,2,1,1,0,0,1,0,4,5,2"
				+",2,1,3,3,3,0,2,5,1,5,0,1,3,1,1,0,5,0,2,0,3,0,2,3,5,3,5,5,4,3,0,2,0,0,5,0,2,0,4,2,2,1,0,1,0,1,4,2,3,4,2,2,2,1,"
				+"4,2,3,5,2,1,1,1,2,0,5,1,0,0,3,1,1,1,2,0,2,1,0,2,0,0,2,2,1,2,1,2,2,1,1,0,2,1").split(",");

		// Ids are wrapped in commas so that a lookup of ",4," cannot match inside ",47,"; ids
		// listed here get IsUNMembers 0 and every other id gets 1.
		String nonMembers = ",4,32,47,63,96,106,122,126,134,142,178,";
		String easyList =
				",0,1,3,5,6,7,8,15,16,17,18,19,20,21,25,26,27,29,31,33,34,36,37,42,44,46,48,51,52,57,59,60,65,68,69,72,75,76,77,78,79,80,82,84,85,"
				+"98,99,101,102,105,106,108,109,111,112,118,120,127,128,129,130,131,132,133,134,135,140,142,143,144,147,148,149,150,151,152,"
				+"156,157,158,161,162,163,166,167,175,177,179,180,184,185,187,188,190,191,194,196,197,198,201,202,";

		for (int i = 0; i < 204; i++) {
			stmt.bindLong(1, i);								// flag
			stmt.bindLong(2, Integer.parseInt(regionList[i]));	// region
			if (nonMembers.contains(String.format(",%d,", i)))
				stmt.bindLong(3, 0);	// IsUNMembers
			else
				stmt.bindLong(3, 1);	// IsUNMembers
			if (easyList.contains(String.format(",%d,", i)))
				stmt.bindLong(4, 1);	// IsEasy
			else
				stmt.bindLong(4, 0);	// IsEasy
			stmt.executeInsert();
		}
		stmt.close();
	}


////////////////////////////////////////////////////////////////////////////////
// Score table

	private void createScoreTable(SQLiteDatabase db) {
		db.execSQL("create table tblScore "
				+"("
				+"GenreId integer not null,"
				+"TypeId integer not null,"
				+"LevelId integer not null,"
				+"Score integer not null"
				+");");

		SQLiteStatement stmt = db.compileStatement("insert into tblScore values (?, ?, ?, 0);");
		// Each genre gets type 0 at levels 0 to 2 plus types 1 and 2 at level 1: five rows per
		// genre, ten in all.
		for (int genreId = 0; genreId < 2; genreId++) {
			for (int levelId = 0; levelId < 3; levelId++) {
				stmt.bindLong(1, genreId);
				stmt.bindLong(2, 0);
				stmt.bindLong(3, levelId);
				stmt.executeInsert();
			}
			// 旗推理モード
			stmt.bindLong(1, genreId);
			stmt.bindLong(2, 1);
			stmt.bindLong(3, 1);
			stmt.executeInsert();
			// 旗推理タイムアタックモード
			stmt.bindLong(1, genreId);
			stmt.bindLong(2, 2);
			stmt.bindLong(3, 1);
			stmt.executeInsert();
		}
		stmt.close();
	}

	/**
	 * Carries six old best scores into the ten-row layout; rows that are not set here keep 0.
	 */
	private void alterScoreTable(SQLiteDatabase db) {
		// Getting best scores
		int[] score = new int[6];
		Cursor c = db.query("tblScore",
				new String[]{ "Score" }, null, null, null, null,
				"TypeId,ModeId");
		c.moveToFirst();
		// Reads exactly six rows in TypeId then ModeId order; the setScore calls below depend on
		// that order.
		for (int i = 0; i < 6; i++) {
			score[i] = c.getInt(0);
			c.moveToNext();
		}
		c.close();

		// remaking score table
		db.execSQL("drop table tblScore");
		createScoreTable(db);

		// Slots map to new keys by position: for genre 0, score[2] goes to level 0, score[0] to
		// level 1 and score[1] to level 2; genre 1 takes slots 5, 3 and 4 the same way.
		setScore(0, 0, 0, score[2], db);
		setScore(0, 0, 1, score[0], db);
		setScore(0, 0, 2, score[1], db);
		setScore(1, 0, 0, score[5], db);
		setScore(1, 0, 1, score[3], db);
		setScore(1, 0, 2, score[4], db);
	}

	/**
	 * Compiles, runs and closes a new statement on each call; an update that matches no row
	 * changes nothing.
	 */
	public static void setScore(int genreId, int typeId, int levelId, int score, SQLiteDatabase db) {
		SQLiteStatement stmt = db.compileStatement(SQL_SET_SCORE);
		stmt.bindLong(1, score);
		stmt.bindLong(2, genreId);
		stmt.bindLong(3, typeId);
		stmt.bindLong(4, levelId);
		stmt.execute();
		stmt.close();
	}


////////////////////////////////////////////////////////////////////////////////
// Review table

	private void createReviewTable(SQLiteDatabase db) {
		// Created empty: each row holds a QuestionId, four answer ids and four IsAnswered flags.
		db.execSQL("create table tblReview "
				+"("
				+"QuestionId integer not null,"
				+"AnswerId0 integer not null,"
				+"AnswerId1 integer not null,"
				+"AnswerId2 integer not null,"
				+"AnswerId3 integer not null,"
				+"IsAnswered0 integer not null,"
				+"IsAnswered1 integer not null,"
				+"IsAnswered2 integer not null,"
				+"IsAnswered3 integer not null"
				+");");
	}
}
