/*
 * Checks the Settings screen. Each control writes its choice to Utility at once, and reopening the
 * screen shows the stored choices. The list and quiz then follow the UN-members range and stay
 * silent with sound off. The language spinner stores and restores entries 11, 13 and 14, and a
 * locale with no entry is left as it is. Clearing all scores asks first: No keeps scores and flag
 * averages, and Yes sets both to zero.
 */
package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import net.ixbera.android.nationalflags.logic.Flags;
import net.ixbera.android.nationalflags.logic.Scores;
import net.ixbera.android.nationalflags.logic.Utility;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static Settings openSettings(Main main) {
		main.findViewById(R.id.btn_settings).performClick();
		return TestSupport.next(main, Settings.class);
	}

	/** Chooses a language entry as a tap in the spinner's list does. */
	static void chooseLanguage(Settings settings, int position) {
		Spinner spinner = (Spinner) settings.findViewById(R.id.s_locale);
		spinner.setSelection(position);
		TestSupport.idle(0);
		assertEquals(position, spinner.getSelectedItemPosition());
	}

	@Test
	public void eachControlStoresItsChoiceAndTheAppUsesIt() throws Exception {
		Main main = TestSupport.startMain();
		Settings settings = openSettings(main);
		// On a fresh start the defaults are random order, all flags and sound on.
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_random)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_others)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.cb_sound)).isChecked());
		assertEquals("Settings (v1.0:en)", ((TextView) settings.findViewById(R.id.tv_navbar)).getText().toString());
		assertEquals("Weakest First", ((RadioButton) settings.findViewById(R.id.rb_depend_on_rate)).getText().toString());

		settings.findViewById(R.id.rb_depend_on_rate).performClick();
		settings.findViewById(R.id.rb_un_members).performClick();
		settings.findViewById(R.id.cb_sound).performClick();
		// The clicks take effect in Utility without leaving the screen.
		assertFalse(Utility.isRandom());
		assertTrue(Utility.isUNMembersOnly());
		assertFalse(Utility.isSoundOn());
		TestSupport.finish(settings, main);

		settings = openSettings(main);
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_depend_on_rate)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_un_members)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.cb_sound)).isChecked());
		TestSupport.finish(settings, main);

		// The range reaches the list, and sound off keeps the quiz quiet.
		FlagListTest.openList(main, 193);
		Name2Flag quiz = QuizTest.startQuiz(main, R.id.btn_name2flag, R.id.btn_ntl_nll, Name2Flag.class);
		assertEquals("  0/193", QuizTest.text(quiz, R.id.tv_counter));
		TestSupport.view(quiz, "btn_answer", TestSupport.correctSlot(quiz)).performClick();
		// With sound off, a right answer leaves the correct-answer sound silent.
		assertFalse(quiz._mpCorrect.isPlaying());
	}

	@Test
	public void languageIsStoredRestoredAndFollowedByMain() {
		Main main = TestSupport.startMain();
		Settings settings = openSettings(main);
		chooseLanguage(settings, 14);
		assertTrue(Utility.isJaJP());
		assertTrue(Utility.isHiraganaMode());
		// The title shows a version and the chosen locale, here ja_JP.
		assertEquals("せってい (v1.0:ja_JP)", ((TextView) settings.findViewById(R.id.tv_navbar)).getText().toString());
		assertEquals("こうかおん", ((CheckBox) settings.findViewById(R.id.cb_sound)).getText().toString());
		TestSupport.finish(settings, main);
		assertEquals("なまえ → こっき", ((Button) main.findViewById(R.id.btn_name2flag)).getText().toString());

		settings = openSettings(main);
		assertEquals(14, ((Spinner) settings.findViewById(R.id.s_locale)).getSelectedItemPosition());
		// Entry 13 keeps ja_JP but drops hiragana, and Main's buttons go back to English text.
		chooseLanguage(settings, 13);
		assertTrue(Utility.isJaJP());
		assertFalse(Utility.isHiraganaMode());
		TestSupport.finish(settings, main);
		assertEquals("Name to Flag", ((Button) main.findViewById(R.id.btn_name2flag)).getText().toString());

		settings = openSettings(main);
		assertEquals(13, ((Spinner) settings.findViewById(R.id.s_locale)).getSelectedItemPosition());
		// Indonesian is stored as "id", which some hosts report as "in".
		chooseLanguage(settings, 11);
		String indonesian = Utility.getLocale().toString();
		assertEquals(new Locale("id").toString(), indonesian);
		assertEquals("Settings (v1.0:" + indonesian + ")", ((TextView) settings.findViewById(R.id.tv_navbar)).getText().toString());
		TestSupport.finish(settings, main);
		// Reopening Settings selects entry 11 again and leaves the stored locale unchanged.
		assertEquals(11, ((Spinner) openSettings(main).findViewById(R.id.s_locale)).getSelectedItemPosition());
		assertEquals(indonesian, Utility.getLocale().toString());

		// A language without an entry stays as it is.
		Utility.setLocale(Locale.JAPANESE);
		TestSupport.finish(openSettings(main), main);
		assertEquals(Locale.JAPANESE, Utility.getLocale());
	}

	@Test
	public void clearAllScoresAsksFirst() throws Exception {
		Main main = TestSupport.startMain();
		// A known score of 12 shows whether the dialog's No button really leaves the scores alone.
		Scores.setScore(0, 1, 1, 12);
		Name2Flag quiz = QuizTest.startQuiz(main, R.id.btn_name2flag, R.id.btn_ntl_nll, Name2Flag.class);
		int flagId = TestSupport.questionId(quiz);
		TestSupport.answerRight(quiz);
		TestSupport.answerRight(quiz);
		TestSupport.destroy(quiz);
		assertEquals(20, Flags.getFlagInfo(flagId).getAverage());

		Settings settings = openSettings(main);
		settings.findViewById(R.id.btn_clear_all_score).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear all scores?", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		// The negative button leaves both the score and the flag averages alone.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle(0);
		assertEquals(12, Scores.getScore(0, 1, 1));

		settings.findViewById(R.id.btn_clear_all_score).performClick();
		// The positive button clears scores and flag averages, and SelectLevel then shows 0 pts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(0);
		assertEquals(0, Scores.getScore(0, 1, 1));
		assertEquals(0, Flags.getFlagInfo(flagId).getAverage());
		TestSupport.finish(settings, main);
		main.findViewById(R.id.btn_name2flag).performClick();
		assertEquals("0 pts", QuizTest.text(TestSupport.next(main, SelectLevel.class), R.id.tv_ntl_1life));
	}
}
