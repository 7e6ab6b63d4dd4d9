/*
 * Runs one Japanese hiragana session from end to end. It picks language entry 14 in Settings, then
 * checks the menu, level select, quiz, result, review and flag list texts. The quiz's right button
 * and the review title use the "h" name resources. The flag list keeps the English-name order, so
 * row 0 is flag 4 in hiragana.
 */
package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiraganaTest {
	@Test
	public void everyScreenShowsHiragana() throws Exception {
		Main main = TestSupport.startMain();
		Settings settings = SettingsTest.openSettings(main);
		// Entry 14 turns on both ja_JP and hiragana mode; entry 13 is ja_JP without hiragana.
		SettingsTest.chooseLanguage(settings, 14);
		TestSupport.finish(settings, main);
		assertEquals("こっきのいちらん", QuizTest.text(main, R.id.btn_list));

		main.findViewById(R.id.btn_flag2name).performClick();
		SelectLevel select = TestSupport.next(main, SelectLevel.class);
		assertEquals("こっき → なまえ", QuizTest.text(select, R.id.tv_navbar));
		assertEquals("60びょう", QuizTest.text(select, R.id.tv_60sec));
		assertEquals("むずかしい", QuizTest.text(select, R.id.btn_60sec_hard));
		assertEquals("いのちはひとつ", QuizTest.text(select, R.id.btn_ntl_1life));

		select.findViewById(R.id.btn_ntl_1life).performClick();
		Flag2Name quiz = TestSupport.next(select, Flag2Name.class);
		TestSupport.waitForCountdown(quiz);
		int flagId = TestSupport.questionId(quiz);
		int slot = TestSupport.correctSlot(quiz);
		// The right slot's button holds the flag's "h"-prefixed name string; buttons are looked up
		// by name as btn_answer0 to btn_answer3.
		assertEquals(TestSupport.name(quiz, "h", flagId), QuizTest.text(quiz, quiz.getResources()
				.getIdentifier("btn_answer" + slot, "id", quiz.getPackageName())));
		// (slot + 1) % 4 is always a different slot, so this wrong tap ends the one-life round and
		// opens Result.
		TestSupport.view(quiz, "btn_answer", (slot + 1) % 4).performClick();

		Result result = TestSupport.next(quiz, Result.class);
		assertEquals("けっか", QuizTest.text(result, R.id.tv_result));
		assertEquals("めにゅー", QuizTest.text(result, R.id.btn_menu));
		result.findViewById(R.id.btn_review).performClick();
		Review review = TestSupport.next(result, Review.class);
		LinearLayout list = (LinearLayout) review.findViewById(R.id.ll_review_list);
		assertEquals("Q1: " + TestSupport.name(review, "h", flagId),
				((TextView) list.getChildAt(0)).getText().toString());

		ListAdapter adapter = FlagListTest.openList(main, 204);
		// The list keeps the order of the English names.
		assertEquals(TestSupport.name(main, "h", 4), ((ImageTextArrayItem) adapter.getItem(0)).getText());
		// The last row must consist only of hiragana, the middle dot and the long-vowel mark.
		assertTrue(((ImageTextArrayItem) adapter.getItem(203)).getText().matches("[\\p{InHiragana}・ー]+"));
	}
}
