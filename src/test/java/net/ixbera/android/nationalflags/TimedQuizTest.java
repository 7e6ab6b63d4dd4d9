package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own classes are instrumented here so that their clock reads follow the host's
 * clock, which the test moves on; the quiz's timer threads still run in real time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.ixbera.android.nationalflags")
public class TimedQuizTest {
	@Test
	public void sixtySecondRoundEndsWhenTimeIsUp() throws Exception {
		Main main = TestSupport.startMain();
		Name2Flag quiz = QuizTest.startQuiz(main, R.id.btn_name2flag, R.id.btn_60sec_hard, Name2Flag.class);
		TestSupport.answerRight(quiz);
		TestSupport.answerRight(quiz);

		tick(30000);
		assertEquals("29", QuizTest.text(quiz, R.id.tv_counter));
		assertNull(shadowOf(quiz).peekNextStartedActivity());

		tick(31000);
		Result result = TestSupport.next(quiz, Result.class);
		assertEquals("6", QuizTest.text(result, R.id.tv_total_point));
	}

	/** Moves the clock on, then lets the quiz's 500 ms timer look at it. */
	private static void tick(long millis) throws InterruptedException {
		TestSupport.idle(millis);
		Thread.sleep(700);
		TestSupport.idle(0);
	}
}
