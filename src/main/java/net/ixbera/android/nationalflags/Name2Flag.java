/*
 * Runs one name-to-flag quiz round: a country name is shown on a button, with four flag images as
 * the possible answers. onCreate binds the views, clears stored reviews and calls startCountDown.
 * startCountDown loads the questions for the chosen level and shows a 3-2-1 countdown driven by a
 * Timer whose ticks are posted to the main thread through a Handler. The game then starts either a
 * 60-second clock (type 0) or a correct-answer counter (other types). onClick scores each tap;
 * showResultView saves review data and counts in shared classes and opens Result, and when Result
 * returns this activity finishes. The sound players live only between onStart and onStop.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.ixbera.android.nationalflags.logic.QHelper;
import net.ixbera.android.nationalflags.logic.Reviews;
import net.ixbera.android.nationalflags.logic.Utility;
import net.ixbera.android.nationalflags.model.QInfo;
import net.ixbera.android.nationalflags.model.ReviewInfo;

public class Name2Flag extends Activity implements OnClickListener, OnCompletionListener{
	private static final int REQUEST_RESULT = 1;

	/**
	 * Created on the main thread; Timer tasks run on a background thread, so they post all view
	 * updates through this handler.
	 */
	private final Handler _handler = new Handler();
	
	/**
	 * Holds the countdown timer first and is then replaced by the 60-second clock timer in
	 * onCountDown60.
	 */
	private Timer _timer = null;
	/**
	 * Steps from 3 down to 0, one step per countdown tick.
	 */
	private int _countDown;
	
	private ProgressBar _pbTimer;
	private ImageView _ivCountDown;

	private RelativeLayout _rlTop;
	private RelativeLayout _rlBottom;
	
	private TextView _tvCounter;
	private Button _btnQuestion;
	/**
	 * These four-slot arrays are indexed by answer position and filled in onCreate from ids named
	 * with suffixes 0 to 3.
	 */
	private ImageView[] _ivFlag;
	private ImageView[] _ivCorrect;
	private ImageView[] _ivWrong;
	private Button[] _btnAnswer;

	// 効果音再生用
	MediaPlayer _mpCorrect;
	/**
	 * Created in onStart and released and set to null in onStop, so playSound expects the activity
	 * to be started.
	 */
	MediaPlayer _mpWrong;

	private int _levelId;
	private ArrayList<QInfo> _qList;
	private int _correctCount;
	private int _wrongCount;

	/**
	 * Index into both _qList and _reviewList. It is -1 before the first question, because
	 * showNextQuestion increments it before reading.
	 */
	private int _currentPosition;
	/**
	 * True while a tap is being handled, so further taps are ignored. It is cleared by
	 * showNextQuestion and after a wrong answer.
	 */
	private boolean _isDisabled;
	
	/**
	 * Holds one entry per question, parallel to _qList, recording which answer slots were tapped.
	 */
	private ArrayList<ReviewInfo> _reviewList;
	
	/**
	 * Wall-clock start of the 60-second clock in milliseconds, or -1 when no clock is running.
	 */
	private long _startTime = -1;
	/**
	 * Set once showResultView has stored the round, so onDestroy does not store it again.
	 */
	private boolean _isStored;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.changeLocale();
        setContentView(R.layout.name2flag);
        
        TextView tvNavBar = (TextView)findViewById(R.id.tv_navbar);
        if (Utility.isJaJP() && Utility.isHiraganaMode()) {
        	tvNavBar.setText(R.string.msg2_name2flag);
        }
        else {
        	tvNavBar.setText(R.string.msg_name2flag);
        }
        
        _rlTop = (RelativeLayout)findViewById(R.id.rl_top);
        _rlBottom = (RelativeLayout)findViewById(R.id.rl_bottom);
        
        _ivCountDown = (ImageView)findViewById(R.id.iv_count_down);

        _ivFlag = new ImageView[4];
        _ivCorrect = new ImageView[4];
        _ivWrong = new ImageView[4];
        _btnAnswer = new Button[4];
        
        _btnQuestion = (Button)findViewById(R.id.btn_question);
        
        _pbTimer = (ProgressBar)findViewById(R.id.pb_timer);
        
        _tvCounter = (TextView)findViewById(R.id.tv_counter);
        
        // Type 0 uses the counter for centred seconds left; other types show right-aligned
        // "correct/total".
        if (Utility.getTypeId() == 0) {
        	_tvCounter.setGravity(Gravity.CENTER);
        }
        else {
        	_tvCounter.setGravity(Gravity.RIGHT);
        }
        

        _levelId = Utility.getLevelId();

        // The ids are looked up by name, for example "iv_flag2" and "btn_answer2" for slot 2.
        for (int i = 0; i < 4; i++) {
        	_ivFlag[i] = (ImageView)findViewById(
        			getResources().getIdentifier(String.format("iv_flag%s", i), "id", getPackageName()));
        	_ivCorrect[i] = (ImageView)findViewById(
        			getResources().getIdentifier(String.format("iv_correct%s", i), "id", getPackageName()));
        	_ivWrong[i] = (ImageView)findViewById(
        			getResources().getIdentifier(String.format("iv_wrong%s", i), "id", getPackageName()));
        	_btnAnswer[i] = (Button)findViewById(
        			getResources().getIdentifier(String.format("btn_answer%s", i), "id", getPackageName()));
        	_btnAnswer[i].setOnClickListener(this);
        }

		// ボリュームのコントロール対象を設定      
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Clears reviews kept from an earlier round before this round's list is built.
		Reviews.clearReviewList();
		_reviewList = new ArrayList<ReviewInfo>();
		
		startCountDown();
    }

    @Override
    public void onStart() {
    	super.onStart();
		
		// 効果音読み込み
		_mpCorrect = MediaPlayer.create(this, R.raw.correct);
		_mpWrong = MediaPlayer.create(this, R.raw.wrong);
		
		//コンプリーション・リスナを登録
		_mpCorrect.setOnCompletionListener(this);
		_mpWrong.setOnCompletionListener(this);

    }
    
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    	// 音楽用リソースを開放
    	if (_mpCorrect != null) {
    		// Stopped only while playing, then released and nulled, so the next onStart creates
    		// fresh players.
    		if (_mpCorrect.isPlaying()) {
        		_mpCorrect.stop();
    		}
    		_mpCorrect.release();
    		_mpCorrect = null;
    	}
    	if (_mpWrong != null) {
    		if (_mpWrong.isPlaying()) {
        		_mpWrong.stop();
    		}
    		_mpWrong.release();
    		_mpWrong = null;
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

		_timer.cancel();
		_timer.purge();
		
		// Review info is stored here only when the round got past the first question and
		// showResultView has not stored it already.
		if (_currentPosition > 0 && !_isStored) {
			Reviews.setReviewInfo(_qList, _reviewList, _currentPosition);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	
	@Override
	public void onClick(View v) {
		// The first tap sets the flag and goes on; any later tap returns at once until the flag is
		// cleared.
		if (!_isDisabled) {
			_isDisabled = true;
		}
		else {
			return;
		}
		
		for (int i = 0; i < 4; i++) {
			if (v == _btnAnswer[i]) {
				_reviewList.get(_currentPosition).setIsAnswered(i, true);
				
				// 正解？
				if (_qList.get(_currentPosition).getQuestionId() == _qList.get(_currentPosition).getAnswerId(i)) {
					_correctCount++;
					showCorrectCircle(i);
				}
				else {
					_wrongCount++;
					showWrongCross(i);
				}
				
				break;
			}
		}
	}

	private void showCorrectCircle(int tag) {
		_ivCorrect[tag].setVisibility(ImageView.VISIBLE);
		// All four slots are disabled so that no tap lands during the 200 ms pause before the next
		// question.
		_btnAnswer[0].setEnabled(false);
		_btnAnswer[1].setEnabled(false);
		_btnAnswer[2].setEnabled(false);
		_btnAnswer[3].setEnabled(false);
		
		// In type 0 the progress bar shows seconds, so only other types advance it by the number
		// of correct answers.
		switch (Utility.getTypeId()) {
		case 0:
			break;
		default:
			_pbTimer.setProgress(_correctCount);
			_tvCounter.setText(String.format("%3d/%3d", _correctCount, _qList.size()));
			break;
		}
		
		playSound(R.raw.correct);

		_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// With 10 questions, position 9 is the last one; that stops the clock and
					// shows results instead of advancing.
					if (_currentPosition == _qList.size() - 1) {
			        	_startTime = -1;
			        	_timer.cancel();
			        	showResultView();
					}
					else {
						showNextQuestion();
					}
				}
			}, 200);
	}
	
	/**
	 * Only the tapped slot is disabled, so the player can try the other slots, and each wrong tap
	 * adds to the wrong count. In type 1 the first wrong answer opens the results.
	 */
	private void showWrongCross(int tag) {
		_ivWrong[tag].setVisibility(ImageView.VISIBLE);
		_btnAnswer[tag].setEnabled(false);
		
		if (Utility.getTypeId() == 1) {
			showResultView();
		}
		
		playSound(R.raw.wrong);

		_isDisabled = false;
	}
	
	/**
	 * Rewinds to the start before playing, so a repeated sound restarts instead of overlapping.
	 * Other resource ids and sound-off mode play nothing.
	 */
	public void playSound(int resourceId) {
		if (Utility.isSoundOn()) {
			if (resourceId == R.raw.correct) {
				if (_mpCorrect.isPlaying()) {
					_mpCorrect.pause();
				}
				_mpCorrect.seekTo(0);
				_mpCorrect.start();
			}
			else if (resourceId == R.raw.wrong) {
				if (_mpWrong.isPlaying()) {
					_mpWrong.pause();
				}
				_mpWrong.seekTo(0);
				_mpWrong.start();
			}
		}
	}

	private void startCountDown() {

		// Logs the round start tagged with the locale and level, for example level 1 gives "le=1".
		Main._tracker.trackPageView(
				String.format("/Name2Flag?l=%s&le=%d", Utility.getLocale().toString(), _levelId));
		Main._tracker.dispatch();

		_correctCount = 0;
		_wrongCount = 0;
        // The first showNextQuestion call moves this to 0.
        _currentPosition = -1;
        
        // Level 0 is easy, 1 is normal, and any other value falls through to hard.
        if (_levelId == 0) {
			_qList = QHelper.getQList(QHelper.Level.Easy);
        }
        else if (_levelId == 1) {
			_qList = QHelper.getQList(QHelper.Level.Normal);
        }
        else {
			_qList = QHelper.getQList(QHelper.Level.Hard);
        }
         
        for (int i = 0; i < _qList.size(); i++) {
        	_reviewList.add(new ReviewInfo());
        }

        _btnQuestion.setVisibility(View.INVISIBLE);
        _pbTimer.setVisibility(View.INVISIBLE);
        _tvCounter.setVisibility(View.INVISIBLE);
        
		_rlTop.setVisibility(View.INVISIBLE);
		_rlBottom.setVisibility(View.INVISIBLE);

		_ivCountDown.setVisibility(ImageView.VISIBLE);
		_ivCountDown.setImageResource(R.drawable.three);
		_countDown = 3;
        
        _timer = new Timer();
        // Ticks every 1000 ms starting at once. The ticks at 0, 1 and 2 seconds show three, two
        // and one, and the tick at 3 seconds reveals the quiz.
        _timer.schedule(new TimerTask() {
        	@Override
        	public void run() {
        		_handler.post(new Runnable() {
					@Override
					public void run() {
			        	switch (_countDown) {
			        	case 3:
			        		_ivCountDown.setImageResource(R.drawable.three);
			        		_countDown--;
			        		break;
			        	case 2:
			        		_ivCountDown.setImageResource(R.drawable.two);
			        		_countDown--;
			        		break;
			        	case 1:
			        		_ivCountDown.setImageResource(R.drawable.one);
			        		_countDown--;
			        		break;
			        	case 0:
			        		// The countdown timer is cancelled here before onCountDown60 replaces
			        		// _timer.
			        		_timer.cancel();
			        		
			        		_rlTop.setVisibility(View.VISIBLE);
			        		_rlBottom.setVisibility(View.VISIBLE);
			        		
			        		_btnQuestion.setVisibility(View.VISIBLE);
			        		
			        		_pbTimer.setVisibility(View.VISIBLE);
			        		_tvCounter.setVisibility(View.VISIBLE);

			        		_ivCountDown.setVisibility(ImageView.INVISIBLE);

			        		showNextQuestion();

			        		switch (Utility.getTypeId()) {
			        		case 0:
					        	_pbTimer.setMax(60);
					        	_pbTimer.setProgress(60);
					        	_tvCounter.setText(String.format("%2d", 60));
					        	onCountDown60();
			        			break;
			        		default:
					        	// For non-timed types the bar runs from 0 up to the number of
					        	// questions.
					        	_pbTimer.setMax(_qList.size());
					        	_pbTimer.setProgress(0);
					        	_tvCounter.setText(String.format("%3d/%3d", 0, _qList.size()));
			        			break;
			        		}
			        		break;
			        	default:
			        		break;
			        	}
					}
        		});
        	}
        }, 0, 1000);
	}
	
	/**
	 * Polls every 500 ms and derives the seconds left from the wall clock rather than counting
	 * ticks. For example, 12,345 ms elapsed gives (60000 - 12345) / 1000 = 47.
	 */
	private void onCountDown60() {
		_startTime = System.currentTimeMillis();
		
		_timer = new Timer();
        _timer.schedule(new TimerTask() {
        	@Override
        	public void run() {
        		_handler.post(new Runnable() {
					@Override
					public void run() {
						long diffTime = System.currentTimeMillis() - _startTime;
						
						// Past 60 seconds the clock is marked stopped and cancelled before the
						// results open, so no later tick reopens them.
						if (diffTime > 60 * 1000) {
				        	_startTime = -1;
				        	_timer.cancel();
				        	showResultView();
						}
						else {
							int currentTime = (int)(60 * 1000 - (System.currentTimeMillis() - _startTime)) / 1000;
							_pbTimer.setProgress(currentTime);
							_tvCounter.setText(String.format("%2d", currentTime));
						}
					}
        		});
        	}
        }, 0, 500);
	}

	/**
	 * Expects another question to remain. Resources are found by zero-padded id: question 7 uses
	 * string "n007", or "h007" in hiragana mode, and answer 7 uses drawable "f007".
	 */
	private void showNextQuestion() {
		++_currentPosition;

		int qid = _qList.get(_currentPosition).getQuestionId();
		
		int qResId;
		if (Utility.isJaJP() && Utility.isHiraganaMode()) {
			qResId = getResources().getIdentifier(String.format("h%03d", qid), "string", getPackageName());
		}
		else {
			qResId = getResources().getIdentifier(String.format("n%03d", qid), "string", getPackageName());
		}
		_btnQuestion.setText(qResId);
		
		for (int i = 0; i < 4; i++) {
			int aid = _qList.get(_currentPosition).getAnswerId(i);
			
			int aResId = getResources().getIdentifier(String.format("f%03d", aid), "drawable", getPackageName());
			_ivFlag[i].setImageResource(aResId);
		}
		
		for (int i = 0; i < 4; i++) {
			_ivCorrect[i].setVisibility(ImageView.INVISIBLE);
			_ivWrong[i].setVisibility(ImageView.INVISIBLE);
			_btnAnswer[i].setEnabled(true);
			_isDisabled = false;
		}
		
		System.gc();
	}

	// Activityの呼び出し
	private void showResultView() {
		// Stores the reviews up to the current position and sets _isStored, so onDestroy does not
		// store them again.
		Reviews.setReviewInfo(_qList, _reviewList, _currentPosition);
		_isStored = true;

    	// The counts are handed to Result through Utility rather than through the intent.
    	Utility.setCorrectCount(_correctCount);
    	Utility.setWrongCount(_wrongCount);

    	Intent intent = new Intent(getBaseContext(), Result.class);
        startActivityForResult(intent, REQUEST_RESULT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from Result, whatever its result code, ends this round and goes back to the
		// screen that started it.
		switch (requestCode) {
		case REQUEST_RESULT:
			finish();
			break;
		}
	}
}
