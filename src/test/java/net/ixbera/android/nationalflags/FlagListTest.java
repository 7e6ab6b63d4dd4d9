/*
 * Checks the flag list screen opened from Main. The list first shows 50 rows, and a background
 * task adds the rest, up to 204 flags or 193 when only UN members are chosen. Rows are sorted by
 * English name without regard to case, or by answer rate once a quiz round has been stored. Rows
 * arrive asynchronously, so waitForRows polls the adapter until it reaches the count.
 */
package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ixbera.android.nationalflags.logic.Utility;

@RunWith(RobolectricTestRunner.class)
public class FlagListTest {
	/** Opens the list from Main and waits for ListFlagsTask to add the rows after the first 50. */
	static ListAdapter openList(Main main, int rows) throws InterruptedException {
		main.findViewById(R.id.btn_list).performClick();
		FlagList list = TestSupport.next(main, FlagList.class);
		return waitForRows(list, rows);
	}

	/**
	 * Rows arrive from a background task, so this polls up to 200 times at 50 ms, about ten
	 * seconds, running main-looper work between reads; the final assert is exact, so overshooting
	 * the count fails too.
	 */
	static ListAdapter waitForRows(FlagList list, int rows) throws InterruptedException {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.lv_flag_list)).getAdapter();
		for (int i = 0; i < 200 && adapter.getCount() < rows; i++) {
			Thread.sleep(50);
			TestSupport.idle(0);
		}
		assertEquals(rows, adapter.getCount());
		return adapter;
	}

	private static ImageTextArrayItem row(ListAdapter adapter, int position) {
		return (ImageTextArrayItem) adapter.getItem(position);
	}

	@Test
	public void listsEveryFlagByNameAndByRate() throws Exception {
		Main main = TestSupport.startMain();
		List<Runnable> tasks = new ArrayList<>();
		// Holds back every AsyncTask runnable so the first 50 rows can be checked before the task
		// that adds the others runs.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		main.findViewById(R.id.btn_list).performClick();
		FlagList list = TestSupport.next(main, FlagList.class);
		ListAdapter adapter = ((ListView) list.findViewById(R.id.lv_flag_list)).getAdapter();
		assertEquals(50, adapter.getCount());
		// Runs the captured task by hand, which adds the other 154 rows.
		tasks.remove(0).run();
		waitForRows(list, 204);
		// From here on tasks run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		List<String> names = new ArrayList<>();
		for (int i = 0; i < 204; i++) {
			names.add(row(adapter, i).getText());
		}
		List<String> sorted = new ArrayList<>(names);
		// The shown order must already equal a case-insensitive sort of the same names.
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names);
		assertEquals("Abkhazia", names.get(0));
		assertEquals("Zimbabwe", names.get(203));
		// With nothing answered yet, row 0 uses drawable f004 and shows a rate of "0".
		assertEquals(R.drawable.f004, row(adapter, 0).getImageResourceId());
		assertEquals("0", row(adapter, 0).getRate());

		// Two flags answered right once rate 20 and come last by rate.
		Name2Flag quiz = QuizTest.startQuiz(main, R.id.btn_name2flag, R.id.btn_ntl_nll, Name2Flag.class);
		Set<String> known = new HashSet<>();
		for (int i = 0; i < 2; i++) {
			known.add(TestSupport.name(quiz, "n", TestSupport.questionId(quiz)));
			TestSupport.answerRight(quiz);
		}
		// Destroying the quiz stores the round, which is what gives those two flags their rate.
		TestSupport.destroy(quiz);

		// Switching to order by rate rebuilds the list, so the adapter is fetched again after the
		// rows are back to 204.
		list.findViewById(R.id.rb_order_by_rate).performClick();
		adapter = waitForRows(list, 204);
		assertEquals(known, new HashSet<>(Arrays.asList(row(adapter, 202).getText(), row(adapter, 203).getText())));
		assertEquals("20", row(adapter, 202).getRate());
		assertEquals("20", row(adapter, 203).getRate());
		assertEquals("0", row(adapter, 201).getRate());
	}

	@Test
	public void unMembersOnlyListsThe193Members() throws Exception {
		Main main = TestSupport.startMain();
		// Set before the list opens, so the list loads only the 193 UN members and must leave
		// Taiwan out.
		Utility.setUNMembersOnly(true);
		ListAdapter adapter = openList(main, 193);
		for (int i = 0; i < 193; i++) {
			assertEquals(false, ((ImageTextArrayItem) adapter.getItem(i)).getText().equals("Taiwan"));
		}
	}
}
