package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ixbera.android.nationalflags.logic.Flags;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void nameToFlagOneLifeEndsAtFirstWrongAnswer() throws Exception {
		Main main = TestSupport.startMain();
		main.findViewById(R.id.btn_name2flag).performClick();
		SelectLevel select = TestSupport.next(main, SelectLevel.class);
		select.findViewById(R.id.btn_ntl_1life).performClick();
		Name2Flag quiz = TestSupport.next(select, Name2Flag.class);
		TestSupport.waitForCountdown(quiz);

		int first = TestSupport.questionId(quiz);
		int right = TestSupport.correctSlot(quiz);
		TestSupport.view(quiz, "btn_answer", right).performClick();
		assertEquals(View.VISIBLE, TestSupport.view(quiz, "iv_correct", right).getVisibility());
		assertTrue(quiz._mpCorrect.isPlaying());
		TestSupport.idle(200);
		assertEquals("  1/204", text(quiz, R.id.tv_counter));
		assertNotEquals(first, TestSupport.questionId(quiz));

		int wrong = (TestSupport.correctSlot(quiz) + 1) % 4;
		TestSupport.view(quiz, "btn_answer", wrong).performClick();
		assertEquals(View.VISIBLE, TestSupport.view(quiz, "iv_wrong", wrong).getVisibility());
		Result result = TestSupport.next(quiz, Result.class);
		assertEquals("1", text(result, R.id.tv_total_point));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_new_record).getVisibility());

		result.findViewById(R.id.btn_menu).performClick();
		TestSupport.finish(result, quiz);
		assertTrue(quiz.isFinishing());
		TestSupport.finish(quiz, select);
		assertEquals("1 pts", text(select, R.id.tv_ntl_1life));
		// The round was stored once: one right answer is 20 percent of five.
		assertEquals(20, Flags.getFlagInfo(first).getAverage());
	}
}
