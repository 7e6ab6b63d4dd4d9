/*
 * Plays quiz rounds through the real screens and checks scoring, sounds, stored records and review
 * marks. Scores come out as 3 points per right answer and minus 2 per wrong one: 204 right and 1
 * wrong give 610. A round is stored once, when the quiz screen is destroyed, and each flag's
 * average is then one right answer in five, or 20. The helpers text and startQuiz are shared with
 * the other test classes.
 */
package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.ixbera.android.nationalflags.logic.Flags;
import net.ixbera.android.nationalflags.logic.Reviews;
import net.ixbera.android.nationalflags.logic.Scores;
import net.ixbera.android.nationalflags.logic.Utility;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Reads a TextView's text as a plain String so it can be compared with assertEquals.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** From Main through SelectLevel's mode button to the quiz, past its countdown. */
	static <T extends Activity> T startQuiz(Main main, int genreButton, int modeButton, Class<T> type)
			throws InterruptedException {
		// The genre button (Name to Flag or Flag to Name) opens SelectLevel, whose mode button
		// then starts the quiz of the given class.
		main.findViewById(genreButton).performClick();
		SelectLevel select = TestSupport.next(main, SelectLevel.class);
		select.findViewById(modeButton).performClick();
		T quiz = TestSupport.next(select, type);
		TestSupport.waitForCountdown(quiz);
		return quiz;
	}

	@Test
	public void nameToFlagOneLifeEndsAtFirstWrongAnswer() throws Exception {
		Main main = TestSupport.startMain();
		main.findViewById(R.id.btn_name2flag).performClick();
		SelectLevel select = TestSupport.next(main, SelectLevel.class);
		select.findViewById(R.id.btn_ntl_1life).performClick();
		Name2Flag quiz = TestSupport.next(select, Name2Flag.class);
		// The 3-2-1 countdown shows before the first question is put.
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.iv_count_down).getVisibility());
		TestSupport.waitForCountdown(quiz);

		int first = TestSupport.questionId(quiz);
		int right = TestSupport.correctSlot(quiz);
		TestSupport.view(quiz, "btn_answer", right).performClick();
		assertEquals(View.VISIBLE, TestSupport.view(quiz, "iv_correct", right).getVisibility());
		assertTrue(quiz._mpCorrect.isPlaying());
		// The quiz waits 200 ms after a right answer before putting the next question.
		TestSupport.idle(200);
		// The counter pads with two spaces and shows right answers over the 204 flags.
		assertEquals("  1/204", text(quiz, R.id.tv_counter));
		assertNotEquals(first, TestSupport.questionId(quiz));

		// Adding 1 modulo 4 always picks a slot other than the right one, e.g. right slot 3 gives
		// slot 0.
		int wrong = (TestSupport.correctSlot(quiz) + 1) % 4;
		TestSupport.view(quiz, "btn_answer", wrong).performClick();
		assertEquals(View.VISIBLE, TestSupport.view(quiz, "iv_wrong", wrong).getVisibility());
		assertTrue(quiz._mpWrong.isPlaying());
		MediaPlayer wrongSound = quiz._mpWrong;
		// In one-life mode the first wrong answer ends the round and starts Result.
		Result result = TestSupport.next(quiz, Result.class);
		// One right and one wrong give 3 - 2 = 1 point, a new record on a cleared table.
		assertEquals("1", text(result, R.id.tv_total_point));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_new_record).getVisibility());

		result.findViewById(R.id.btn_menu).performClick();
		TestSupport.finish(result, quiz);
		assertTrue(quiz.isFinishing());
		TestSupport.finish(quiz, select);
		// Closing the quiz released the wrong-answer sound, so its player is in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(wrongSound).getState());
		// SelectLevel, on being shown again after the quiz ends, shows the new best score for
		// one-life mode.
		assertEquals("1 pts", text(select, R.id.tv_ntl_1life));
		// The round was stored once: one right answer of five is 20 percent.
		assertEquals(20, Flags.getFlagInfo(first).getAverage());
	}

	@Test
	public void flagToNameWithoutLifeLimitRunsToTheLastQuestion() throws Exception {
		Main main = TestSupport.startMain();
		Flag2Name quiz = startQuiz(main, R.id.btn_flag2name, R.id.btn_ntl_nll, Flag2Name.class);
		assertEquals(2, Utility.getTypeId());

		int wrong = (TestSupport.correctSlot(quiz) + 1) % 4;
		TestSupport.view(quiz, "btn_answer", wrong).performClick();
		assertEquals(View.VISIBLE, TestSupport.view(quiz, "iv_wrong", wrong).getVisibility());
		assertFalse(TestSupport.view(quiz, "btn_answer", wrong).isEnabled());
		// Without a life limit a wrong answer only marks and disables that button; no screen is
		// started.
		assertEquals(null, shadowOf(quiz).peekNextStartedActivity());
		// Leaving the app and coming back frees the sounds and loads them anew.
		MediaPlayer wrongSound = quiz._mpWrong;
		TestSupport.leaveAndReturn(quiz);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(wrongSound).getState());
		TestSupport.view(quiz, "btn_answer", TestSupport.correctSlot(quiz)).performClick();
		assertTrue(quiz._mpCorrect.isPlaying());
		TestSupport.idle(200);
		// The right answer already given plus 203 more covers all 204 flags, which ends the round.
		for (int i = 1; i < 204; i++) {
			TestSupport.answerRight(quiz);
		}
		Result result = TestSupport.next(quiz, Result.class);
		assertEquals("Flag to Name", text(result, R.id.tv_navbar));
		assertEquals("204", text(result, R.id.tv_correct_count));
		assertEquals("1", text(result, R.id.tv_wrong_count));
		// 204 × 3 − 1 × 2 = 612 − 2 = 610, which is also the stored score.
		assertEquals("610", text(result, R.id.tv_total_point));
		assertEquals(610, Scores.getScore(1, 2, 1));
	}

	@Test
	public void resultScoresAndStoresOnlyAHigherScore() {
		TestSupport.startMain();
		// The genre, type, level and counts are set directly, so Result is tested without playing
		// a round.
		Utility.setGenreId(0);
		Utility.setTypeId(0);
		Utility.setLevelId(2);
		Utility.setCorrectCount(10);
		Utility.setWrongCount(3);
		Result result = Robolectric.setupActivity(Result.class);
		// 10 right × 3 = 30 and 3 wrong × −2 = −6; the second wrong field shows the 6 without its
		// sign, and the total is 24.
		assertEquals("30", text(result, R.id.tv_correct_point1));
		assertEquals("-6", text(result, R.id.tv_wrong_point1));
		assertEquals("6", text(result, R.id.tv_wrong_point2));
		assertEquals("24", text(result, R.id.tv_total_point));
		assertEquals("★New Record★", text(result, R.id.tv_new_record));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_new_record).getVisibility());
		assertEquals(24, Scores.getScore(0, 0, 2));

		// The same score again is no record.
		result = Robolectric.setupActivity(Result.class);
		// A score equal to the stored 24 is not higher, so no record is shown.
		assertEquals(View.GONE, result.findViewById(R.id.tv_new_record).getVisibility());

		Utility.setCorrectCount(0);
		Utility.setWrongCount(2);
		result = Robolectric.setupActivity(Result.class);
		// 0 × 3 − 2 × 2 = −4, lower than 24, so the stored score stays 24.
		assertEquals("-4", text(result, R.id.tv_total_point));
		assertEquals(View.GONE, result.findViewById(R.id.tv_new_record).getVisibility());
		assertEquals(24, Scores.getScore(0, 0, 2));
	}

	@Test
	public void reviewMarksTheTappedChoices() throws Exception {
		Main main = TestSupport.startMain();
		Name2Flag quiz = startQuiz(main, R.id.btn_name2flag, R.id.btn_ntl_1life, Name2Flag.class);
		int first = TestSupport.questionId(quiz);
		int firstRight = TestSupport.correctSlot(quiz);
		TestSupport.answerRight(quiz);
		int second = TestSupport.questionId(quiz);
		int secondWrong = (TestSupport.correctSlot(quiz) + 2) % 4;
		int secondWrongFlag = TestSupport.answerId(quiz, secondWrong);
		TestSupport.view(quiz, "btn_answer", secondWrong).performClick();
		Result result = TestSupport.next(quiz, Result.class);
		result.findViewById(R.id.btn_review).performClick();
		Review review = TestSupport.next(result, Review.class);

		LinearLayout list = (LinearLayout) review.findViewById(R.id.ll_review_list);
		// Each question: its title, the card top, four choices and the card bottom.
		assertEquals(14, list.getChildCount());
		assertEquals("Q1: " + TestSupport.name(review, "n", first), ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Q2: " + TestSupport.name(review, "n", second), ((TextView) list.getChildAt(7)).getText().toString());
		// Choices of question 1 sit at rows 2 to 5 and those of question 2 at rows 9 to 12, so
		// slot s is at 2 + s or 9 + s.
		assertEquals(R.drawable.circle, mark(list, 2 + firstRight));
		assertEquals(R.drawable.cross, mark(list, 9 + secondWrong));
		// Only the tapped choices carry a mark: a circle for the right one and a cross for the
		// wrong one, so exactly two marks in all.
		int marks = 0;
		for (int i = 0; i < 14; i++) {
			marks += mark(list, i) != 0 ? 1 : 0;
		}
		assertEquals(2, marks);
		// A choice row holds the flag image first, then a cell whose first child is the flag's
		// name.
		LinearLayout row = (LinearLayout) list.getChildAt(9 + secondWrong);
		assertEquals(secondWrongFlag, TestSupport.flagIdOf((ImageView) row.getChildAt(0)));
		assertEquals(TestSupport.name(review, "n", secondWrongFlag),
				((TextView) ((RelativeLayout) row.getChildAt(1)).getChildAt(0)).getText().toString());
	}

	/** The drawable of the circle or cross on a choice row, or 0 when it has none. */
	private static int mark(LinearLayout list, int index) {
		// Titles and the card top and bottom rows are not two-child LinearLayouts and count as
		// unmarked; a choice cell holds the mark only as its second child.
		View row = list.getChildAt(index);
		if (!(row instanceof LinearLayout) || ((LinearLayout) row).getChildCount() < 2) {
			return 0;
		}
		RelativeLayout cell = (RelativeLayout) ((LinearLayout) row).getChildAt(1);
		return cell.getChildCount() < 2 ? 0
				: shadowOf(((ImageView) cell.getChildAt(1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void leavingAQuizStoresTheRoundSoFar() throws Exception {
		Main main = TestSupport.startMain();
		Name2Flag quiz = startQuiz(main, R.id.btn_name2flag, R.id.btn_ntl_nll, Name2Flag.class);
		int first = TestSupport.questionId(quiz);
		TestSupport.answerRight(quiz);
		TestSupport.answerRight(quiz);
		TestSupport.destroy(quiz);

		// Two right answers and the question still shown when leaving make three review entries.
		assertEquals(3, Reviews.getReviewList().size());
		assertEquals(20, Flags.getFlagInfo(first).getAverage());
	}
}
