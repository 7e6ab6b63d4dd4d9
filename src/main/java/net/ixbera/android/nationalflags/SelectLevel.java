/*
 * Lets the player pick a course and difficulty, then launches the quiz for the current genre. Each
 * of five buttons writes a game type and level into shared Utility state before launching. Type 0
 * is the 60-second course with levels 0, 1 and 2, while types 1 and 2 are the no-time-limit
 * courses and both use level 1. The label under each button shows the best score that Scores
 * returns for the same genre, type and level. These labels are read again each time a launched
 * quiz returns.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import net.ixbera.android.nationalflags.logic.Scores;
import net.ixbera.android.nationalflags.logic.Utility;

/**
 * 難易度選択画面の管理.
 * 
 * 
 */
public class SelectLevel extends Activity {

	// メンバー変数
	private Button _btn60secEasy;
	/**
	 * The buttons and score labels are kept as fields so that updateBestScore can rewrite the
	 * labels after a quiz returns.
	 */
	private Button _btn60secNormal;
	private Button _btn60secHard;
	private Button _btnNTL1Life;
	private Button _btnNTLNLL;
	private TextView _tv60SecEasyScore;
	private TextView _tv60SecNormalScore;
	private TextView _tv60SecHardScore;
	private TextView _tvNTL1LifeScore;
	private TextView _tvNTLNLLScore;

	/**
	 * Request codes sent with the launched quiz; onActivityResult ignores them.
	 */
	private final int REQUEST_NAME2FLAG = 1;
	private final int REQUEST_FLAG2NAME = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView and before any other Utility call in this class.
		Utility.initialize(getApplicationContext());

		setContentView(R.layout.selectlevel);

		try {
			_btn60secEasy = (Button) findViewById(R.id.btn_60sec_easy);
			_btn60secEasy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type and level are stored in Utility before launching; startActivity
					// itself reads only the genre.
					Utility.setTypeId(0);
					Utility.setLevelId(0);
					startActivity();
				}
			});
			_btn60secNormal = (Button) findViewById(R.id.btn_60sec_normal);
			_btn60secNormal.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.setTypeId(0);
					Utility.setLevelId(1);
					startActivity();
				}
			});
			_btn60secHard = (Button) findViewById(R.id.btn_60sec_hard);
			_btn60secHard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.setTypeId(0);
					Utility.setLevelId(2);
					startActivity();
				}
			});
			// The one-life and no-life-limit buttons both use level 1 and differ only in type, 1
			// versus 2.
			_btnNTL1Life = (Button) findViewById(R.id.btn_ntl_1life);
			_btnNTL1Life.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.setTypeId(1);
					Utility.setLevelId(1);
					startActivity();
				}
			});
			_btnNTLNLL = (Button) findViewById(R.id.btn_ntl_nll);
			_btnNTLNLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.setTypeId(2);
					Utility.setLevelId(1);
					startActivity();
				}
			});

			_tv60SecEasyScore = (TextView) findViewById(R.id.tv_60sec_easy);
			_tv60SecNormalScore = (TextView) findViewById(R.id.tv_60sec_normal);
			_tv60SecHardScore = (TextView) findViewById(R.id.tv_60sec_hard);
			_tvNTL1LifeScore = (TextView) findViewById(R.id.tv_ntl_1life);
			_tvNTLNLLScore = (TextView) findViewById(R.id.tv_ntl_nll);

			TextView tvNavBar = (TextView) findViewById(R.id.tv_navbar);
			// In Japanese hiragana mode every label on the screen is replaced with its hiragana
			// string; otherwise only the navigation bar title is set and the layout's own labels
			// stay.
			if (Utility.isJaJP() && Utility.isHiraganaMode()) {
				// ひらがな
				if (Utility.getGenreId() == 0) {
					// 名前 → 国旗、国旗 → 名前
					tvNavBar.setText(R.string.msg2_name2flag);
				} else {
					tvNavBar.setText(R.string.msg2_flag2name);
				}

				// 各種難易度、60秒コース、時間無制限コース
				((TextView) findViewById(R.id.tv_60sec)).setText(R.string.msg2_60sec);
				((TextView) findViewById(R.id.tv_ntl)).setText(R.string.msg2_no_time_limit);
				_btn60secEasy.setText(R.string.msg2_easy);
				_btn60secNormal.setText(R.string.msg2_normal);
				_btn60secHard.setText(R.string.msg2_hard);
				_btnNTLNLL.setText(R.string.msg2_no_life_limit);
				_btnNTL1Life.setText(R.string.msg2_1life);

			} else {
				// ひらがな以外
				if (Utility.getGenreId() == 0) {
					tvNavBar.setText(R.string.msg_name2flag);
				} else {
					tvNavBar.setText(R.string.msg_flag2name);
				}
			}

			updateBestScore();
			// While this screen is shown, the hardware volume keys adjust the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

		} catch (Exception e) {
			e.printStackTrace();
		}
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

	/**
	 * アクティビティから返ってきたときに呼び出される.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Scores are refreshed on every return, whatever the request or result code, so a new best
		// from the finished quiz appears at once.
		updateBestScore();
	}

	/**
	 * アクティビティを新規に設定.
	 */
	private void startActivity() {
		// Genre 0 opens Name2Flag and genre 1 opens Flag2Name; any other genre value launches
		// nothing.
		Intent intent;

		switch (Utility.getGenreId()) {
		case 0:
			intent = new Intent(getBaseContext(), Name2Flag.class);
			startActivityForResult(intent, REQUEST_NAME2FLAG);
			break;
		case 1:
			intent = new Intent(getBaseContext(), Flag2Name.class);
			startActivityForResult(intent, REQUEST_FLAG2NAME);
			break;
		}
	}

	/**
	 * ベストスコアの表示を更新する.
	 */
	private void updateBestScore() {
		// 表示
		_tv60SecEasyScore.setText(String.format("%d %s",
				Scores.getScore(Utility.getGenreId(), 0, 0), getResources()
						.getText(R.string.msg_score_suffix).toString()));
		// Each label shows the score followed by the localized suffix, and the type and level
		// arguments match its button; for example, the no-life-limit label reads type 2, level 1.
		_tv60SecNormalScore.setText(String.format("%d %s",
				Scores.getScore(Utility.getGenreId(), 0, 1), getResources()
						.getText(R.string.msg_score_suffix).toString()));
		_tv60SecHardScore.setText(String.format("%d %s",
				Scores.getScore(Utility.getGenreId(), 0, 2), getResources()
						.getText(R.string.msg_score_suffix).toString()));
		_tvNTLNLLScore.setText(String.format("%d %s",
				Scores.getScore(Utility.getGenreId(), 2, 1), getResources()
						.getText(R.string.msg_score_suffix).toString()));
		_tvNTL1LifeScore.setText(String.format("%d %s",
				Scores.getScore(Utility.getGenreId(), 1, 1), getResources()
						.getText(R.string.msg_score_suffix).toString()));

	}
}
