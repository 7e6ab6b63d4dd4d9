/*
 * Runs one quiz round in which a flag is shown and the player picks its name from four buttons.
 * onCreate binds the views and calls startCountDown, which loads the level's questions and adds
 * one ReviewInfo per question. It then shows a 3-2-1 countdown from a Timer whose ticks are posted
 * to the UI thread through _handler. After the countdown, showNextQuestion advances
 * _currentPosition and fills the flag and buttons, and onClick scores the pressed button. A
 * correct answer moves on after 200 ms, or ends the round on the last question; type 0 rounds also
 * end after 60 seconds. showResultView stores reviews and counts and opens Result, whose return
 * finishes this activity.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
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

public class Flag2Name extends Activity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {
    /**
     * Request code that onActivityResult matches to recognise the return from Result.
     */
    private static final int REQUEST_RESULT = 1;
    /**
     * Created with the activity on the main thread, so runnables that Timer threads post through
     * it can touch views.
     */
    private final Handler _handler = new Handler();
    /**
     * Questions for the current level, indexed by _currentPosition.
     */
    private ArrayList<QInfo> _qList;
    /**
     * Kept the same length as _qList, one entry per question, recording which buttons were
     * pressed.
     */
    private ArrayList<ReviewInfo> _reviewList;

    /**
     * Set by the first click so later clicks are ignored; cleared again by showWrongCross or
     * showNextQuestion.
     */
    private boolean _isDisabled;
    /**
     * -1 before the first question; showNextQuestion increments it before reading _qList.
     */
    private int _currentPosition;
    private int _correctCount;
    private int _wrongCount;
    /**
     * 0 selects Easy, 1 selects Normal, any other value selects Hard.
     */
    private int _levelId;

    private RelativeLayout _rlQuestion;
    private ImageView _ivCountDown;
    private ImageView[] _ivCorrect;
    private ImageView[] _ivWrong;
    private Button[] _btnAnswer;
    private ProgressBar _pbTimer;
    private TextView _tvCounter;
    private ImageView _ivFlag;

    /**
     * Created in onStart and released and set to null in onStop.
     */
    MediaPlayer _mpCorrect;
    MediaPlayer _mpWrong;

    /**
     * Counts 3, 2, 1, 0 across countdown ticks; the tick that reads 0 starts play.
     */
    private int _countDown;
    /**
     * Holds the countdown timer first; in type 0 it is replaced by the 60-second timer, so
     * onDestroy cancels whichever is current.
     */
    private Timer _timer = null;
    /**
     * -1 whenever the 60-second clock is not running.
     */
    private long _startTime = -1;
    /**
     * Set once showResultView has stored the round, so onDestroy does not store it again.
     */
    private boolean _isStored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated after the locale change.
        Utility.changeLocale();
        setContentView(R.layout.flag2name);
        TextView tvNavBar = (TextView) findViewById(R.id.tv_navbar);
        if (Utility.isJaJP() && Utility.isHiraganaMode()) {
            tvNavBar.setText(R.string.msg2_flag2name);
        } else {
            tvNavBar.setText(R.string.msg_flag2name);
        }

        _rlQuestion = (RelativeLayout) findViewById(R.id.rl_question);
        _ivCountDown = (ImageView) findViewById(R.id.iv_count_down);
        _ivCorrect = new ImageView[4];
        _ivWrong = new ImageView[4];
        _btnAnswer = new Button[4];
        _pbTimer = (ProgressBar) findViewById(R.id.pb_timer);
        _tvCounter = (TextView) findViewById(R.id.tv_counter);
        // Type 0 shows a centred seconds value; other types show a right-aligned "correct/total"
        // counter.
        if (Utility.getTypeId() == 0) {
            _tvCounter.setGravity(Gravity.CENTER);
        } else {
            _tvCounter.setGravity(Gravity.RIGHT);
        }
        _ivFlag = (ImageView) findViewById(R.id.iv_flag);

        _levelId = Utility.getLevelId();

        // Views are found by generated names such as "iv_correct0" through "btn_answer3", so the
        // layout must define all four of each.
        for (int i = 0; i < 4; i++) {
            _ivCorrect[i] = (ImageView) findViewById(getResources()
                    .getIdentifier(String.format("iv_correct%s", i), "id",
                            getPackageName()));
            _ivWrong[i] = (ImageView) findViewById(getResources().getIdentifier(
                    String.format("iv_wrong%s", i), "id",
                    getPackageName()));
            _btnAnswer[i] = (Button) findViewById(getResources().getIdentifier(
                    String.format("btn_answer%s", i), "id",
                    getPackageName()));
            _btnAnswer[i].setOnClickListener(this);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The shared review list is cleared here, and a fresh local list is created before
        // startCountDown appends to it.
        Reviews.clearReviewList();
        _reviewList = new ArrayList<ReviewInfo>();

        startCountDown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Players live only between onStart and onStop, which is when playSound can use them.
        _mpCorrect = MediaPlayer.create(this, R.raw.correct);
        _mpWrong = MediaPlayer.create(this, R.raw.wrong);

        // onCompletion is empty, so these listeners take no action when a sound ends.
        _mpCorrect.setOnCompletionListener(this);
        _mpWrong.setOnCompletionListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (_mpCorrect != null) {
            // Stop only if playing, then release and null the field so the next onStart creates a
            // new player.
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
        // purge drops the cancelled tasks from the timer's queue.
        _timer.cancel();
        _timer.purge();
        // Reviews are saved on exit only once play has moved past the first question, unless
        // showResultView has saved them already.
        if (_currentPosition > 0 && !_isStored) {
            Reviews.setReviewInfo(_qList, _reviewList, _currentPosition);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    // OnClick event.
    @Override
    public void onClick(View v) {
        // The first click sets the flag; every click after it returns at once until the flag is
        // cleared.
        if (!_isDisabled) {
            _isDisabled = true;
        } else {
            return;
        }
        for (int i = 0; i < 4; i++) {
            // The loop index is the answer slot of the pressed button.
            if (v == _btnAnswer[i]) {
                _reviewList.get(_currentPosition).setIsAnswered(i, true);
                // Correct when the question id equals the id behind the pressed slot; for question
                // 12 with answers {5, 12, 30, 41}, pressing button 1 scores.
                if (_qList.get(_currentPosition).getQuestionId() == _qList
                        .get(_currentPosition).getAnswerId(i)) {
                    _correctCount++;
                    showCorrectCircle(i);
                } else {
                    _wrongCount++;
                    showWrongCross(i);
                }
                return;
            }
        }
    }

    // Show correct circle image.
    private void showCorrectCircle(int tag) {
        _ivCorrect[tag].setVisibility(ImageView.VISIBLE);
        // All four buttons are disabled and _isDisabled stays true, so nothing can be answered
        // until showNextQuestion.
        _btnAnswer[0].setEnabled(false);
        _btnAnswer[1].setEnabled(false);
        _btnAnswer[2].setEnabled(false);
        _btnAnswer[3].setEnabled(false);
        // Type 0 leaves the display to onCountDown60; other types show progress, e.g. the third
        // correct of 20 gives "  3/ 20".
        switch (Utility.getTypeId()) {
            case 0:
                break;
            default:
                _pbTimer.setProgress(_correctCount);
                _tvCounter.setText(String.format(
                        "%3d/%3d", _correctCount, _qList.size()));
                break;
        }
        playSound(R.raw.correct);

        // The 200 ms delay keeps the circle visible before the next question or the result screen.
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last question, the clock is stopped and results are shown instead of
                // advancing past the end of _qList.
                if (_currentPosition == _qList.size() - 1) {
                    _startTime = -1;
                    _timer.cancel();
                    showResultView();
                } else {
                    showNextQuestion();
                }
            }
        }, 200);
    }

    // Show wrong cross image.
    private void showWrongCross(int tag) {
        _ivWrong[tag].setVisibility(ImageView.VISIBLE);
        _btnAnswer[tag].setEnabled(false);
        // Type 1 ends the round on the first wrong answer.
        if (Utility.getTypeId() == 1) { // Mission
            showResultView();
        }
        playSound(R.raw.wrong);

        _isDisabled = false;
    }

    public void playSound(int resourceId) {
        // Plays nothing when sound is off, and ignores any resource id except the two sounds.
        if (Utility.isSoundOn()) {
            if (resourceId == R.raw.correct) {
                // Pausing and seeking to 0 restarts the sound from the beginning when answers come
                // quickly.
                if (_mpCorrect.isPlaying()) {
                    _mpCorrect.pause();
                }
                _mpCorrect.seekTo(0);
                _mpCorrect.start();
            } else if (resourceId == R.raw.wrong) {
                if (_mpWrong.isPlaying()) {
                    _mpWrong.pause();
                }
                _mpWrong.seekTo(0);
                _mpWrong.start();
            }
        }
    }

    private void startCountDown() {
        // Reports a page view tagged with the locale and level, then dispatches it.
        Main._tracker.trackPageView(
                String.format("/Flag2Name?l=%s&le=%d",
                        Utility.getLocale().toString(), _levelId));
        Main._tracker.dispatch();

        _correctCount = 0;
        _wrongCount = 0;
        // -1 makes the first showNextQuestion land on index 0.
        _currentPosition = -1;
        if (_levelId == 0) {
            _qList = QHelper.getQList(QHelper.Level.Easy);
        } else if (_levelId == 1) {
            _qList = QHelper.getQList(QHelper.Level.Normal);
        } else {
            _qList = QHelper.getQList(QHelper.Level.Hard);
        }

        for (int i = 0; i < _qList.size(); i++) { // One review entry per question.
            _reviewList.add(new ReviewInfo());
        }

        // The question area, buttons and counters stay hidden while the countdown image shows.
        _rlQuestion.setVisibility(RelativeLayout.INVISIBLE);
        for (int i = 0; i < 4; i++) {
            _btnAnswer[i].setVisibility(Button.INVISIBLE);
        }
        _pbTimer.setVisibility(RelativeLayout.INVISIBLE);
        _tvCounter.setVisibility(RelativeLayout.INVISIBLE);
        _ivCountDown.setVisibility(ImageView.VISIBLE);
        _ivCountDown.setImageResource(R.drawable.three);

        // The timer fires at once and then every 1000 ms; ticks 3, 2 and 1 show images, and the
        // fourth tick, about 3 s in, starts play.
        _countDown = 3;
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer thread, so view changes are posted to _handler.
                _handler.post(new Runnable() {
                    public void run() {
                        switch (_countDown) {
                            case 3:
                                _ivCountDown
                                        .setImageResource(R.drawable.three);
                                _countDown -= 1;
                                break;
                            case 2:
                                _ivCountDown.setImageResource(R.drawable.two);
                                _countDown -= 1;
                                break;
                            case 1:
                                _ivCountDown.setImageResource(R.drawable.one);
                                _countDown -= 1;
                                break;
                            case 0:
                                // Stops further countdown ticks before the question is revealed.
                                _timer.cancel();
                                _rlQuestion
                                        .setVisibility(RelativeLayout.VISIBLE);
                                for (int i = 0; i < 4; i++) {
                                    _btnAnswer[i].setVisibility(Button.VISIBLE);
                                }
                                _pbTimer
                                        .setVisibility(RelativeLayout.VISIBLE);
                                _tvCounter
                                        .setVisibility(RelativeLayout.VISIBLE);
                                _ivCountDown.setVisibility(ImageView.INVISIBLE);
                                showNextQuestion();

                                // Type 0 starts a 60-second clock; other types start the counter
                                // at "  0/total".
                                switch (Utility.getTypeId()) {
                                    case 0:
                                        _pbTimer.setMax(60);
                                        _pbTimer.setProgress(60);
                                        _tvCounter.setText(String.format("%2d", 60));
                                        onCountDown60();
                                        break;
                                    default:
                                        _pbTimer.setMax(_qList.size());
                                        _pbTimer.setProgress(0);
                                        _tvCounter.setText(String.format(
                                                "%3d/%3d", 0, _qList.size()));
                                        break;
                                }
                                break;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void onCountDown60() {
        // Start time is taken here; each tick measures elapsed time against it.
        _startTime = System.currentTimeMillis();
        // 実行間隔を設定
        _timer = new Timer();
        // A new Timer is required because the countdown timer was cancelled, and a cancelled Timer
        // cannot schedule again.
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _handler.post(new Runnable() {
                    public void run() {
                        // After more than 60000 ms the round ends with the results shown.
                        if (System.currentTimeMillis() - _startTime > 60000) {
                            // タイマーを止める
                            _startTime = -1;
                            _timer.cancel();
                            showResultView();
                        } else {
                            // Remaining whole seconds, truncated: with 23,400 ms elapsed, 36,600 /
                            // 1000 gives 36. The 500 ms period updates the display within half a
                            // second of each change.
                            int currentTime = (int) (60000 - (System.currentTimeMillis() - _startTime)) / 1000;
                            _pbTimer.setProgress(currentTime);
                            _tvCounter.setText(String.format("%2d", currentTime));
                        }
                    }
                });
            }
        }, 0, 500);
    }

    private void showNextQuestion() {
        // Callers must ensure a next question exists; showCorrectCircle checks for the last index
        // first.
        _currentPosition++;
        final int qid = _qList.get(_currentPosition).getQuestionId();
        // The flag drawable name is "f" plus the 3-digit id, e.g. id 7 gives "f007".
        final int qResId = getResources().getIdentifier(String.format("f%03d", qid), "drawable",
                getPackageName());
        _ivFlag.setImageResource(qResId);
        for (int i = 0; i < 4; i++) {
            int aid = _qList.get(_currentPosition).getAnswerId(i);
            int aResId;
            // Button labels come from "h###" strings in Japanese hiragana mode and from "n###"
            // strings otherwise.
            if (Utility.isJaJP() && Utility.isHiraganaMode()) {
                aResId = getResources().getIdentifier(String.format("h%03d", aid),
                        "string", getPackageName());
            } else {
                aResId = getResources().getIdentifier(String.format("n%03d", aid),
                        "string", getPackageName());
            }
            _btnAnswer[i].setText(aResId);
        }
        // Clears the marks from the last question, re-enables every button and accepts clicks
        // again.
        for (int i = 0; i < 4; i++) {
            _ivCorrect[i].setVisibility(ImageView.INVISIBLE);
            _ivWrong[i].setVisibility(ImageView.INVISIBLE);
            _btnAnswer[i].setEnabled(true);
            _isDisabled = false;
        }
    	System.gc();
    }

    // Show result activity.
    private void showResultView() {
        // _isStored stops onDestroy from storing the same reviews a second time.
        Reviews.setReviewInfo(_qList, _reviewList, _currentPosition);
        _isStored = true;
        // Counts are kept in Utility before Result is started.
        Utility.setCorrectCount(_correctCount);
        Utility.setWrongCount(_wrongCount);
        Intent intent = new Intent(getBaseContext(), Result.class);
        // Started for a result so onActivityResult can close this activity when Result returns.
        startActivityForResult(intent, REQUEST_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from Result finishes this activity.
        if (requestCode == REQUEST_RESULT) {
            finish();
        }
    }
}
