/*
 * Maps rows of tblFlag to FlagInfo objects and keeps some per-flag columns up to date. getFlagInfo
 * and getFlagList read the same column layout: positions 1 to 5 hold the answer-history flags, 6
 * the UN-membership flag and 7 the region. getFlagList also filters by level and by the UN-only
 * setting, and sorts by the chosen ListOrder. clearFlagInfo and setAlphabetOrder each run all
 * their updates in one transaction, so a failure partway through rolls back every row they
 * touched.
 */
package net.ixbera.android.nationalflags.logic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import net.ixbera.android.nationalflags.Const;
import net.ixbera.android.nationalflags.R;
import net.ixbera.android.nationalflags.model.FlagInfo;

public class Flags {

	public enum ListOrder {OrderByAlphabet, OrderByCorrectRate, None};
	
	/**
	 * One handle shared by every static method here, opened when the class loads; the UPDATE
	 * statements below also run through it.
	 */
	private static final SQLiteDatabase _db = Utility.getDBHelper().getReadableDatabase();
	private static final String SQL_SET_ALPHABET_ORDER = "update tblFlag set AlphabetOrder=? where FlagId=?;";
	private static final String SQL_CLEAR_FLAG_INFO = "update tblFlag set Answer0=0, Answer1=0, Answer2=0, Answer3=0, Answer4=0, CorrectCount=0 where FlagId=?;";
	
	/**
	 * Returns null when no row has this id. An Answer column counts as a recorded result only when
	 * it holds exactly 1; any other value leaves that slot at FlagInfo's default.
	 */
	public static FlagInfo getFlagInfo(int flagId) {
		
		FlagInfo fi = null;
		
		Cursor c = _db.query("tblFlag",
				new String[]{"FlagId", "Answer0", "Answer1", "Answer2", "Answer3", "Answer4", "IsUNMembers", "RegionId"},
				"FlagId=?", new String[]{String.valueOf(flagId)}, null, null, null);
		
		c.moveToFirst();
		if (c.getCount() > 0) {
			fi = new FlagInfo();
			fi.setFlagId(c.getInt(0));
			for (int i=0; i<5; i++) {
				if (c.getInt(i+1) == 1) {
					fi.setResult(i, true);
				}
			}
			if (c.getInt(6) == 1) {
				fi.setUNMember(true);
			} else {
				fi.setUNMember(false);
			}
			fi.setRegionId(c.getInt(7));
		}
		c.close();
		
		return fi;
	}
	
	public static ArrayList<FlagInfo> getFlagList(ListOrder listOrder) {

		return getFlagList(listOrder, QHelper.Level.Normal);
	}
	
	/**
	 * Only Easy adds the IsEasy filter; Normal and Hard both return the full set. Any exception
	 * during the query or the read is printed, and the list built so far is returned, which may be
	 * empty.
	 */
	public static ArrayList<FlagInfo> getFlagList(ListOrder listOrder, QHelper.Level level) {
		
		String orderBy;

		switch (listOrder) {
			case OrderByAlphabet:
				orderBy = "AlphabetOrder";
				break;
			// Ties on CorrectCount fall back to alphabetical order, and QHelper relies on this
			// ascending count order.
			case OrderByCorrectRate:
				orderBy = "CorrectCount,AlphabetOrder";
				break;
			default:
				orderBy = "FlagId";
				break;
		}
		
		ArrayList<FlagInfo> flagList = new ArrayList<FlagInfo>();
		
		try {
		
			Cursor c;
			
			if (level == QHelper.Level.Easy) {
				if (Utility.isUNMembersOnly()) {
					c = _db.query("tblFlag",
							new String[]{"FlagId", "Answer0", "Answer1", "Answer2", "Answer3", "Answer4", "IsUNMembers", "RegionId"},
							"IsUNMembers=1 And IsEasy=1", null, null, null, orderBy);
				} else {
					c = _db.query("tblFlag",
							new String[]{"FlagId", "Answer0", "Answer1", "Answer2", "Answer3", "Answer4", "IsUNMembers", "RegionId"},
							"IsEasy=1", null, null, null, orderBy);
				}
			} else {
				if (Utility.isUNMembersOnly()) {
					c = _db.query("tblFlag",
							new String[]{"FlagId", "Answer0", "Answer1", "Answer2", "Answer3", "Answer4", "IsUNMembers", "RegionId"},
							"IsUNMembers=1", null, null, null, orderBy);
				} else {
					c = _db.query("tblFlag",
							new String[]{"FlagId", "Answer0", "Answer1", "Answer2", "Answer3", "Answer4", "IsUNMembers", "RegionId"},
							null, null, null, null, orderBy);
				}
			}
			
			c.moveToFirst();
			while (!c.isAfterLast()) {
				FlagInfo fi = new FlagInfo();
				fi.setFlagId(c.getInt(0));
				for (int i=0; i<5; i++) {
					if (c.getInt(i+1) == 1) {
						fi.setResult(i, true);
					}
				}
				if (c.getInt(6) == 1) {
					fi.setUNMember(true);
				} else {
					fi.setUNMember(false);
				}
				fi.setRegionId(c.getInt(7));
				flagList.add(fi);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flagList;
	}
	
	/**
	 * Resets flag ids 0 through 203 one row at a time with one compiled statement; an id with no
	 * row matches nothing and changes nothing.
	 */
	public static void clearFlagInfo() {
		
		_db.beginTransaction();
		try {
			SQLiteStatement stmt = _db.compileStatement(SQL_CLEAR_FLAG_INFO);
			
			for (int i=0; i<204; i++) {
				stmt.bindLong(1, i);
				stmt.execute();
			}
			
			stmt.close();
			_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.toString();
		} finally {
			_db.endTransaction();
		}
	}
	
	/**
	 * The resource lists flag ids in alphabetical order, so each id's position becomes its order
	 * value: for "5,2", flag 5 gets AlphabetOrder 0 and flag 2 gets 1. A non-numeric entry throws,
	 * the transaction is never marked successful, and endTransaction rolls back every update.
	 */
	public static void setAlphabetOrder() {
		String[] orders = Const.getContext().getResources().getString(R.string.alphabet_order).split(",");
		int maxFlags = orders.length;
		
		_db.beginTransaction();
		try {
			SQLiteStatement stmt = _db.compileStatement(SQL_SET_ALPHABET_ORDER);
			
			for (int i=0; i<maxFlags; i++) {
				stmt.bindLong(1, i);
				stmt.bindLong(2, Integer.parseInt(orders[i]));
				stmt.execute();
			}
			
			stmt.close();
			_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.toString();
		} finally {
			_db.endTransaction();
		}
	}
	
}
