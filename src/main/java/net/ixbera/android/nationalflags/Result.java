/*
 * Shows the score for a finished round and keeps the best score for each genre, type and level.
 * showResult reads the genre, type, level and the correct and wrong counts that the quiz left in
 * Utility. It labels the screen in hiragana or standard text and scores 3 points per correct
 * answer and -2 per wrong one. It then compares the total with the value from Scores and, when the
 * total is higher, shows the new-record banner and saves it. The menu button finishes this
 * activity and the review button opens Review on top of it.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import net.ixbera.android.nationalflags.logic.Scores;
import net.ixbera.android.nationalflags.logic.Utility;

public class Result extends Activity {
	private TextView _tvResultTitle;
	private TextView _tvNewRecord;
	private TextView _tvCorrectMsg;
	private TextView _tvCorrectValue;
	private TextView _tvCorrectCount;
	private TextView _tvCorrectPoint1;
	private TextView _tvCorrectPoint2;
	private TextView _tvWrongMsg;
	private TextView _tvWrongValue;
	private TextView _tvWrongCount;
	private TextView _tvWrongPoint1;
	private TextView _tvWrongPoint2;
	private TextView _tvTotalPoint;
	private TextView _tvRecord;
	private Button _btnMenu;
	private Button _btnReview;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		Utility.changeLocale();
		
		setContentView(R.layout.result);
		
		_tvResultTitle = (TextView)findViewById(R.id.tv_result);
		_tvNewRecord = (TextView)findViewById(R.id.tv_new_record);

		_tvCorrectMsg = (TextView)findViewById(R.id.tv_correct_msg);
		_tvCorrectValue = (TextView)findViewById(R.id.tv_correct_value);
		_tvCorrectCount = (TextView)findViewById(R.id.tv_correct_count);
		_tvCorrectPoint1 = (TextView)findViewById(R.id.tv_correct_point1);
		_tvCorrectPoint2 = (TextView)findViewById(R.id.tv_correct_point2);
		
		_tvWrongMsg = (TextView)findViewById(R.id.tv_wrong_msg);
		_tvWrongValue = (TextView)findViewById(R.id.tv_wrong_value);
		_tvWrongCount = (TextView)findViewById(R.id.tv_wrong_count);
		_tvWrongPoint1 = (TextView)findViewById(R.id.tv_wrong_point1);
		_tvWrongPoint2 = (TextView)findViewById(R.id.tv_wrong_point2);
		
		_tvRecord = (TextView)findViewById(R.id.tv_record);
		_tvTotalPoint = (TextView)findViewById(R.id.tv_total_point);
		
		_btnMenu = (Button)findViewById(R.id.btn_menu);
		_btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns a result to Name2Flag, which then finishes too, so the player
				// goes back past the quiz.
				finish();
			}
		});
		_btnReview = (Button)findViewById(R.id.btn_review);
		_btnReview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started without a result, so this screen stays beneath Review and is shown again
				// when Review closes.
				Intent intent = new Intent(getBaseContext(), Review.class);
		        startActivity(intent);
			}
		});
		
		showResult();
    }

    private void showResult() {
    	int genreId = Utility.getGenreId();
    	int typeId = Utility.getTypeId();
    	int levelId = Utility.getLevelId();
    	int correctCount = Utility.getCorrectCount();
    	int wrongCount = Utility.getWrongCount();
    	
    	// 言語により変更
		TextView tvNavBar = (TextView)findViewById(R.id.tv_navbar);

    	// The hiragana branch also relabels the menu and review buttons; the other branch leaves
    	// their layout text unchanged.
    	if (Utility.isJaJP() && Utility.isHiraganaMode()) {
    		// Only genres 0 and 1 set a navigation title; any other genre keeps the layout's text.
    		if (genreId == 0) {
    			tvNavBar.setText(R.string.msg2_name2flag);
    		}
    		else if (genreId == 1) {
    			tvNavBar.setText(R.string.msg2_flag2name);
    		}
    		_tvResultTitle.setText(R.string.msg2_result);
    		_tvNewRecord.setText(String.format("★%s★", getResources().getText(R.string.msg2_new_record).toString()));
    		_tvCorrectMsg.setText(R.string.msg2_correct);
    		_tvWrongMsg.setText(R.string.msg2_wrong);
    		_tvRecord.setText(R.string.msg2_record);
    		_btnMenu.setText(R.string.msg2_menu);
    		_btnReview.setText(R.string.msg2_review);
    	}
    	else {
    		if (genreId == 0) {
    			tvNavBar.setText(R.string.msg_name2flag);
    		}
    		else if (genreId == 1) {
    			tvNavBar.setText(R.string.msg_flag2name);
    		}
    		_tvResultTitle.setText(R.string.msg_result);
    		_tvNewRecord.setText(String.format("★%s★", getResources().getText(R.string.msg_new_record).toString()));
    		_tvCorrectMsg.setText(R.string.msg_correct);
    		_tvWrongMsg.setText(R.string.msg_wrong);
    		_tvRecord.setText(R.string.msg_record);
    	}
    	
    	// The stored best score for this exact genre, type and level combination.
    	int oldScore = Scores.getScore(genreId, typeId, levelId);
    	// For example, 8 correct and 3 wrong give 24 - 6 = 18.
    	int newScore = (3 * correctCount) + (-2 * wrongCount);  

    	_tvCorrectValue.setText(String.valueOf(3));
    	_tvCorrectCount.setText(String.valueOf(correctCount));
    	_tvCorrectPoint1.setText(String.format("%d", 3 * correctCount));
    	_tvCorrectPoint2.setText(String.valueOf(3 * correctCount));

    	_tvWrongValue.setText(String.valueOf(-2));
    	_tvWrongCount.setText(String.valueOf(wrongCount));
    	// The first wrong-points field shows the signed value, -6 for 3 wrong; the second shows
    	// the magnitude, 6.
    	_tvWrongPoint1.setText(String.format("%d", -2 * wrongCount));
    	_tvWrongPoint2.setText(String.valueOf(2 * wrongCount));

    	_tvTotalPoint.setText(String.format("%d", (3 * correctCount) + (-2 * wrongCount)));
    	
    	// Only a strictly higher score counts, so matching the old best shows no banner and saves
    	// nothing.
    	if (newScore > oldScore) {
    		_tvNewRecord.setVisibility(TextView.VISIBLE);

    		Scores.setScore(genreId, typeId, levelId, newScore);
    	}
    	else {
    		_tvNewRecord.setVisibility(TextView.GONE);
    	}
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    }
    

    @Override
	protected void onPause() {
		super.onPause();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
