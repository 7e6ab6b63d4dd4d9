/*
 * Checks the question lists QHelper builds for each level, running under Robolectric after
 * TestSupport.startMain. Each question must hold four distinct flag ids in 0 to 203, with the
 * correct slot naming the asked flag. Easy asks only the easy flags, and Normal asks all 204. Hard
 * draws every choice from one group in QHelper's private csvList. The UN-members-only switch
 * shrinks every list, and stored right answers push well-known flags to the end.
 */
package net.ixbera.android.nationalflags.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ixbera.android.nationalflags.TestSupport;
import net.ixbera.android.nationalflags.model.FlagInfo;
import net.ixbera.android.nationalflags.model.QInfo;
import net.ixbera.android.nationalflags.model.ReviewInfo;

@RunWith(RobolectricTestRunner.class)
public class QHelperTest {
	/**
	 * These are the 11 flag ids that must vanish under the UN-members-only switch, since 204 minus
	 * 11 leaves the 193 asserted below.
	 */
	static final Set<Integer> NON_MEMBERS = new HashSet<>(Arrays.asList(4, 32, 47, 63, 96, 106, 122, 126, 134, 142, 178));

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the state startMain sets up.
		TestSupport.startMain();
	}

	private static Set<Integer> ids(ArrayList<FlagInfo> flags) {
		Set<Integer> ids = new HashSet<>();
		for (FlagInfo fi : flags) {
			ids.add(fi.getFlagId());
		}
		return ids;
	}

	/**
	 * An empty list passes, so callers that need questions check size or emptiness separately.
	 */
	private static void assertWellFormed(List<QInfo> qList) {
		for (QInfo q : qList) {
			Set<Integer> choices = new HashSet<>();
			for (int i = 0; i < 4; i++) {
				choices.add(q.getAnswerId(i));
				assertTrue(q.getAnswerId(i) >= 0 && q.getAnswerId(i) < 204);
			}
			assertEquals(4, choices.size());
			assertEquals(q.getQuestionId(), q.getAnswerId(q.getCorrectId()));
		}
	}

	@Test
	public void everyLevelAndOrderGivesFourDistinctChoicesWithTheRightOne() {
		Set<Integer> easy = ids(Flags.getFlagList(Flags.ListOrder.None, QHelper.Level.Easy));
		// A sanity check on the easy subset: flag 0 is in it and flag 2 is not.
		assertTrue(easy.contains(0) && !easy.contains(2));
		// Both the random and the fixed order must give well-formed lists of the same size.
		for (boolean random : new boolean[] {true, false}) {
			Utility.setIsRandom(random);
			ArrayList<QInfo> easyList = QHelper.getQList(QHelper.Level.Easy);
			assertWellFormed(easyList);
			assertEquals(easy.size(), easyList.size());
			for (QInfo q : easyList) {
				assertTrue(easy.contains(q.getQuestionId()));
			}
			ArrayList<QInfo> normal = QHelper.getQList(QHelper.Level.Normal);
			assertWellFormed(normal);
			Set<Integer> asked = new HashSet<>();
			for (QInfo q : normal) {
				asked.add(q.getQuestionId());
			}
			// Counting distinct question ids shows that every one of the 204 flags is asked.
			assertEquals(204, asked.size());
			assertWellFormed(QHelper.getQList(QHelper.Level.Hard));
		}
	}

	@Test
	public void hardTakesAllFourChoicesFromOneGroupOfLookAlikes() throws Exception {
		// Reads the private static csvList by reflection; each entry is a comma-separated group of
		// flag ids.
		Field field = QHelper.class.getDeclaredField("csvList");
		field.setAccessible(true);
		List<Set<Integer>> groups = new ArrayList<>();
		for (String csv : (String[]) field.get(null)) {
			Set<Integer> group = new HashSet<>();
			for (String id : csv.split(",")) {
				group.add(Integer.parseInt(id));
			}
			groups.add(group);
		}
		ArrayList<QInfo> hard = QHelper.getQList(QHelper.Level.Hard);
		assertFalse(hard.isEmpty());
		for (QInfo q : hard) {
			Set<Integer> choices = new HashSet<>();
			for (int i = 0; i < 4; i++) {
				choices.add(q.getAnswerId(i));
			}
			// A question whose choices span two groups fails, even if each group holds some of
			// them.
			assertTrue(groups.stream().anyMatch(g -> g.containsAll(choices)));
		}
	}

	@Test
	public void unMembersOnlyLeavesOutTheOthers() {
		Utility.setUNMembersOnly(true);
		assertEquals(193, Flags.getFlagList(Flags.ListOrder.None).size());
		for (QHelper.Level level : QHelper.Level.values()) {
			ArrayList<QInfo> qList = QHelper.getQList(level);
			assertWellFormed(qList);
			for (QInfo q : qList) {
				for (int i = 0; i < 4; i++) {
					assertFalse(NON_MEMBERS.contains(q.getAnswerId(i)));
				}
			}
			// Only Normal asks every allowed flag, so only its size must match 193.
			if (level == QHelper.Level.Normal) {
				assertEquals(193, qList.size());
			}
		}
	}

	@Test
	public void weakestFirstAsksTheLeastKnownFlagsFirst() {
		// Flag 0 answered right twice, flag 1 once; every other flag never.
		ArrayList<QInfo> qList = new ArrayList<>();
		ArrayList<ReviewInfo> rList = new ArrayList<>();
		// Each stored question puts the flag in slot 0 as the correct answer and taps slot 0, so
		// each one counts as a right answer.
		for (int flagId : new int[] {0, 0, 1}) {
			QInfo q = new QInfo(4);
			ReviewInfo r = new ReviewInfo();
			q.setQuestionId(flagId);
			for (int i = 0; i < 4; i++) {
				q.setAnswerId(i, flagId + i);
			}
			q.setCorrectId(0);
			r.setIsAnswered(0, true);
			qList.add(q);
			rList.add(r);
		}
		Reviews.setReviewInfo(qList, rList, 2);
		Utility.setIsRandom(false);

		ArrayList<QInfo> normal = QHelper.getQList(QHelper.Level.Normal);
		// With the fixed order, the flags with the most right answers come last: flag 1 at 202,
		// then flag 0 at 203.
		assertEquals(1, normal.get(202).getQuestionId());
		assertEquals(0, normal.get(203).getQuestionId());
	}
}
