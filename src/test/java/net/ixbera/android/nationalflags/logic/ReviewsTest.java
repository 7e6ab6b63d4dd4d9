package net.ixbera.android.nationalflags.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import net.ixbera.android.nationalflags.TestSupport;
import net.ixbera.android.nationalflags.model.FlagInfo;
import net.ixbera.android.nationalflags.model.QInfo;
import net.ixbera.android.nationalflags.model.ReviewInfo;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
	/** Stores one question on flag 10 (choices 10, 11, 12, 13) with the given slots tapped. */
	private static void answer(int... tapped) {
		QInfo q = new QInfo(4);
		q.setQuestionId(10);
		for (int i = 0; i < 4; i++) {
			q.setAnswerId(i, 10 + i);
		}
		q.setCorrectId(0);
		ReviewInfo r = new ReviewInfo();
		r.setQuestionId(10);
		for (int slot : tapped) {
			r.setIsAnswered(slot, true);
		}
		ArrayList<QInfo> qList = new ArrayList<>();
		qList.add(q);
		ArrayList<ReviewInfo> rList = new ArrayList<>();
		rList.add(r);
		Reviews.setReviewInfo(qList, rList, 0);
	}

	@Test
	public void eachFlagKeepsItsLastFiveAnswers() {
		TestSupport.startMain();
		for (int i = 0; i < 6; i++) {
			answer(0);
		}
		assertEquals(100, Flags.getFlagInfo(10).getAverage());

		// A wrong tap, then the right one: a miss and then a hit for the question's flag, and a
		// miss for the flag that was wrongly chosen.
		answer(2, 0);
		FlagInfo asked = Flags.getFlagInfo(10);
		assertArrayEquals(new boolean[] {true, false, true, true, true}, asked.getResult());
		assertEquals(80, asked.getAverage());
		assertEquals(4, asked.getCorrectCount());
		assertFalse(Flags.getFlagInfo(12).getResult()[0]);
		assertEquals(0, Flags.getFlagInfo(11).getAverage());

		answer(1);
		assertEquals(60, Flags.getFlagInfo(10).getAverage());
		ArrayList<FlagInfo> byRate = Flags.getFlagList(Flags.ListOrder.OrderByCorrectRate);
		assertEquals(10, byRate.get(203).getFlagId());

		// The review table holds every stored question.
		ArrayList<ReviewInfo> reviews = Reviews.getReviewList();
		assertEquals(8, reviews.size());
		assertTrue(reviews.get(6).isAnswered(2) && reviews.get(6).isAnswered(0));
		assertEquals(13, reviews.get(7).getAnswerId(3));
		Reviews.clearReviewList();
		assertEquals(0, Reviews.getReviewList().size());
	}
}
