package net.ixbera.android.nationalflags;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.ixbera.android.nationalflags.logic.Reviews;
import net.ixbera.android.nationalflags.logic.Utility;

/**
 * Drives the app as a user would. Flags, Scores and Reviews keep the database that the first test
 * of the run opened, so each start clears its scores, histories and review table.
 */
public final class TestSupport {
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

	private TestSupport() {
	}

	public static Main startMain() {
		Locale.setDefault(Locale.US);
		// The host's MediaPlayer needs to be told what each data source holds.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource ds) -> new ShadowMediaPlayer.MediaInfo(300, 0));
		CONTROLLERS.clear();
		Main main = Robolectric.setupActivity(Main.class);
		Utility.clearAllScores();
		Reviews.clearReviewList();
		return main;
	}

	/** Starts the activity that {@code from} asked for last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/** Closes {@code child}, which {@code parent} started for a result, as the system would. */
	static void finish(Activity child, Activity parent) {
		destroy(child);
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), Activity.RESULT_CANCELED, null);
		idle(0);
	}

	/** Leaves {@code activity} as the back key does. */
	static void destroy(Activity activity) {
		CONTROLLERS.remove(activity).pause().stop().destroy();
	}

	/** Leaves the app from {@code activity} and comes back to it. */
	static void leaveAndReturn(Activity activity) {
		CONTROLLERS.get(activity).pause().stop().restart().resume();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Waits, in real time, for the quiz's 3-2-1 countdown timer. */
	static void waitForCountdown(Activity quiz) throws InterruptedException {
		View countDown = quiz.findViewById(R.id.iv_count_down);
		for (int i = 0; i < 100 && countDown.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			idle(0);
		}
		if (countDown.getVisibility() == View.VISIBLE) {
			throw new AssertionError("countdown did not end");
		}
	}

	static int flagIdOf(ImageView iv) {
		int resId = shadowOf(iv.getDrawable()).getCreatedFromResId();
		return Integer.parseInt(iv.getResources().getResourceEntryName(resId).substring(1));
	}

	static String name(Activity a, String prefix, int flagId) {
		return a.getString(a.getResources().getIdentifier(
				String.format("%s%03d", prefix, flagId), "string", a.getPackageName()));
	}

	/** The answer slot (0-3) whose flag or name is the question's. */
	static int correctSlot(Activity quiz) {
		for (int i = 0; i < 4; i++) {
			if (answerId(quiz, i) == questionId(quiz)) {
				return i;
			}
		}
		throw new AssertionError("no right answer among the four");
	}

	static int questionId(Activity quiz) {
		if (quiz instanceof Flag2Name) {
			return flagIdOf((ImageView) quiz.findViewById(R.id.iv_flag));
		}
		return flagIdOfName((Button) quiz.findViewById(R.id.btn_question));
	}

	static int answerId(Activity quiz, int slot) {
		if (quiz instanceof Name2Flag) {
			return flagIdOf((ImageView) view(quiz, "iv_flag", slot));
		}
		return flagIdOfName((Button) view(quiz, "btn_answer", slot));
	}

	/** The flag whose English or hiragana name the button shows. */
	private static int flagIdOfName(Button button) {
		Activity quiz = (Activity) button.getContext();
		String text = button.getText().toString();
		for (int id = 0; id < 204; id++) {
			if (text.equals(name(quiz, "n", id)) || text.equals(name(quiz, "h", id))) {
				return id;
			}
		}
		throw new AssertionError("unknown name " + text);
	}

	static View view(Activity a, String name, int slot) {
		return a.findViewById(a.getResources().getIdentifier(name + slot, "id", a.getPackageName()));
	}

	/** Taps the right answer and waits the quiz's 200 ms pause before the next question. */
	static void answerRight(Activity quiz) {
		view(quiz, "btn_answer", correctSlot(quiz)).performClick();
		idle(200);
	}
}
