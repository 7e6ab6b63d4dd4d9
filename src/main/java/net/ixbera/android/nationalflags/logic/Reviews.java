/*
 * Stores a finished quiz run in tblReview, updates each flag's answer history in tblFlag, and
 * reads the stored run back as ReviewInfo objects. The history is five result slots with Answer0
 * the newest, and CorrectCount is kept as their running sum.
 */
package net.ixbera.android.nationalflags.logic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import net.ixbera.android.nationalflags.model.QInfo;
import net.ixbera.android.nationalflags.model.ReviewInfo;

public class Reviews {

	private static final SQLiteDatabase _db = Utility.getDBHelper().getReadableDatabase();
	/**
	 * The insert is positional, so the nine bound values must follow tblReview's column order.
	 */
	private static final String SQL_SET_REVIEW_INFO = "insert into tblReview values (?, ?, ?, ?, ?, ?, ?, ?, ?);";
	/**
	 * SQLite evaluates every right-hand side against the row's old values, so the slots shift by
	 * one and the result leaving Answer4 is subtracted. Old 1,1,0,1,1 with count 4 and a new 0
	 * become 0,1,1,0,1 with count 3.
	 */
	private static final String SQL_SET_FLAG_INFO = "update tblFlag set Answer0=?, Answer1=Answer0, Answer2=Answer1, Answer3=Answer2, Answer4=Answer3, CorrectCount=CorrectCount-Answer4+? where FlagId=?;";
	private static final String SQL_CLEAR_REVIEW_INFO = "delete from tblReview;";
	
	public static void clearReviewList() {
		
		_db.execSQL(SQL_CLEAR_REVIEW_INFO);
	}
	
	/**
	 * Saves positions 0 through currentPosition inclusive, so both lists need at least
	 * currentPosition+1 entries. Any exception leaves the transaction unmarked, and endTransaction
	 * rolls back all the inserts and updates.
	 */
	public static void setReviewInfo(ArrayList<QInfo> qList, ArrayList<ReviewInfo> rList, int currentPosition) {
		
		_db.beginTransaction();
		try {
			SQLiteStatement stmt1 = _db.compileStatement(SQL_SET_REVIEW_INFO);
			SQLiteStatement stmt2 = _db.compileStatement(SQL_SET_FLAG_INFO);
			
			for (int i=0; i<=currentPosition; i++) {
				QInfo qInfo = qList.get(i);
				ReviewInfo rInfo = rList.get(i);
				
	    		int cId = qInfo.getCorrectId();
				
				stmt1.bindLong(1, qInfo.getQuestionId());
				stmt1.bindLong(2, qInfo.getAnswerId(0));
				stmt1.bindLong(3, qInfo.getAnswerId(1));
				stmt1.bindLong(4, qInfo.getAnswerId(2));
				stmt1.bindLong(5, qInfo.getAnswerId(3));
				stmt1.bindLong(6, rInfo.isAnswered(0) ? 1 : 0);
				stmt1.bindLong(7, rInfo.isAnswered(1) ? 1 : 0);
				stmt1.bindLong(8, rInfo.isAnswered(2) ? 1 : 0);
				stmt1.bindLong(9, rInfo.isAnswered(3) ? 1 : 0);
				stmt1.executeInsert();

				// Each marked wrong slot shifts two histories as misses: the question flag and the
				// picked flag. The hit is written after all misses, so the question flag's Answer0
				// ends as 1 whenever the correct slot is marked.
				for (int j=0; j<4; j++) {
    				if (rInfo.isAnswered(j)) {
    					if (j != cId) {
    						stmt2.bindLong(1, 0);
    						stmt2.bindLong(2, 0);
    						stmt2.bindLong(3, qInfo.getQuestionId());
    						// 出題した国旗を不正解として記録
    						stmt2.execute();
    						stmt2.bindLong(1, 0);
    						stmt2.bindLong(2, 0);
    						stmt2.bindLong(3, qInfo.getAnswerId(j));
    						// 選んだ国旗も不正解として記録
    						stmt2.execute();
    					}
    				}
    			}
				if (rInfo.isAnswered(cId)) {
    				stmt2.bindLong(1, 1);
    				stmt2.bindLong(2, 1);
    				stmt2.bindLong(3, qInfo.getQuestionId());
					stmt2.execute();
				}
			}
			
			stmt1.close();
			stmt2.close();
			_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.toString();
		} finally {
			_db.endTransaction();
		}
	}
	
	public static ArrayList<ReviewInfo> getReviewList() {
		
		ArrayList<ReviewInfo> reviewList = new ArrayList<ReviewInfo>();
		
		try {
		
			// No ORDER BY is given, so rows come back in whatever order SQLite returns.
			Cursor c = _db.query("tblReview",
					new String[]{"QuestionId", "AnswerId0", "AnswerId1", "AnswerId2", "AnswerId3",
					"IsAnswered0", "IsAnswered1", "IsAnswered2", "IsAnswered3"},
					null, null, null, null, null);
			
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ReviewInfo ri = new ReviewInfo();
				ri.setQuestionId(c.getInt(0));
				for (int i=0; i<4; i++) {
					ri.setAnswerId(i, c.getInt(i+1));
					ri.setIsAnswered(i, c.getInt(i+5) == 1);
				}
				reviewList.add(ri);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reviewList;
	}
	
}
