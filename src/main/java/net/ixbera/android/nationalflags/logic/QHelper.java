/*
 * Builds lists of four-choice flag questions, each holding the correct flag id, three distractor
 * ids and the slot that holds the correct one. getQList(Level) picks either a random order or an
 * order by ascending correct count, and both feed id arrays into buildArray2QList, which draws
 * distractors from shuffled copies of the same flags. Hard mode uses the Normal list only as a
 * reference order, and replaces each question with one built from the fixed id groups in csvList.
 * Flags that belong to no group are dropped. All randomness comes from the shared _rnd.
 */
package net.ixbera.android.nationalflags.logic;

import java.util.ArrayList;
import java.util.Random;

import net.ixbera.android.nationalflags.model.FlagInfo;
import net.ixbera.android.nationalflags.model.QInfo;

public class QHelper {

	public enum Level {Easy, Normal, Hard};
	
	private static Random _rnd = new Random(System.currentTimeMillis());
	
	/**
	 * Each string is a group of flag ids; in Hard mode a question's three distractors come only
	 * from the other ids in its group. An id can appear in several groups, as 203 does in three,
	 * and then which of its questions is used is random.
	 */
	private static final String[] csvList = new String[]{
		"166,66,39,70,113,193,90,48,44,157,173,37,49,29",
		"90,37,49,44",
		"166,193,37,29",
		"90,173,48,44",
		"152,125,180,171,143,96,35,1,17,19,61,20,100",
		"152,143,100,19",
		"180,17,61,1",
		"125,19,20,100",
		"102,109,147,202,36,151,198",
		"105,156,187,54,107,118",
		"41,131,21,77,184,174,34,163,192",
		"111,79,119,57",
		"201,161,42,47",
		"59,85,86,91,140",
		"14,27,18,76",
		"126,142,190,6,56,81,203",
		"24,200,120,73",
		"25,16,31,52,124,8,55,168,51",
		"124,8,31,168",
		"110,15,33,146,128",
		"148,0,111,130,80",
		"127,99,191,150,139,144",
		"108,98,62,46",
		"136,3,60,115,92,172,177,203",
		"92,101,123,67,116,66",
		"11,12,145,138,116",
		"165,28,124,168",
		"64,104,181,122",
		"43,23,93,199",
		"162,112,22,183,203",
		"186,197,158,65,10,13,26,103",
		"186,197,13,103",
		"10,26,158,65",
		"32,167,153,83",
		"63,95,40,176",
		"134,129,149,154",
		"84,188,189,134,129,149,154",
		"38,121,169,88",
		"182,7,133,117"
	};
	
	public static ArrayList<QInfo> getQList(Level level) {
		
		ArrayList<QInfo> qList;
		if (level == Level.Hard && Utility.isRandom()) {
			ArrayList<QInfo> normalQList = getRandomQList(Level.Normal);
			qList = getHardQList(normalQList);
		} else if (level == Level.Hard) {
			ArrayList<QInfo> normalQList = getCorrectRateQList(Level.Normal);
			qList = getHardQList(normalQList);
		} else if (Utility.isRandom()) {
			qList = getRandomQList(level);
		} else {
			qList = getCorrectRateQList(level);
		}

		return qList;
    }

	private static ArrayList<QInfo> getRandomQList(Level level) {
		
		ArrayList<FlagInfo> flagList = Flags.getFlagList(Flags.ListOrder.None, level);
		
		// 国旗のID4セットでランダムな並びにして 国旗1→国旗2→国旗3→国旗4... の順にしてから 解答を並べる
		int length = flagList.size();
		int[] rp = new int[length];
		for (int i = 0; i < length; i++) {
			rp[i] = flagList.get(i).getFlagId();
		}
		// Four independent shuffles of the same ids: rp0 sets the question order, and rp1 to rp3
		// are the pools that each question's distractors are drawn from.
		int[] rp0 = shuffleIntArray(rp);
		int[] rp1 = shuffleIntArray(rp);
		int[] rp2 = shuffleIntArray(rp);
		int[] rp3 = shuffleIntArray(rp);
		
		return buildArray2QList(rp0, rp1, rp2, rp3);
	}

	private static ArrayList<QInfo> getCorrectRateQList(Level level) {
		
		ArrayList<FlagInfo> flagList = Flags.getFlagList(Flags.ListOrder.OrderByCorrectRate, level);
		
		// 国旗のID4セットで正解数の順（少ない順）にして 国旗1→国旗2→国旗3→国旗4... の順にしてから 解答を並べる
		int length = flagList.size();
		int[] rp0 = new int[length];
		int[] rp1 = new int[length];
		int[] rp2 = new int[length];
		int[] rp3 = new int[length];
		ArrayList<FlagInfo> tmpList = new ArrayList<FlagInfo>();
		int oldTmpLength = 0;
		// flagList is sorted by ascending CorrectCount, so each pass collects the flags with one
		// count and stops at the first larger count. Each bucket is shuffled on its own and copied
		// in at offset oldTmpLength. With counts [0,0,1,3], positions 0-1 are filled first, then
		// 2, nothing for count 2, then 3, so low-count flags come first.
		for (int correctCount=0; correctCount<=5; correctCount++) {		// PRNGをしない場合は正解数の順（少ない順）に問題を出す
			for (int j = 0; j < length; j++) {
				if (flagList.get(j).getCorrectCount() == correctCount) {
					tmpList.add(flagList.get(j));
				} else if (flagList.get(j).getCorrectCount() > correctCount) {
					break;
				}
			}
			int tmpLength = tmpList.size();
			int[] tmp = new int[tmpLength];
			for (int i = 0; i < tmpLength; i++) {
				tmp[i] = tmpList.get(i).getFlagId();
			}
				
			int[] rpTmp0 = shuffleIntArray(tmp);
			int[] rpTmp1 = shuffleIntArray(tmp);
			int[] rpTmp2 = shuffleIntArray(tmp);
			int[] rpTmp3 = shuffleIntArray(tmp);

			for (int i = 0; i < tmpLength; i++) {
				rp0[oldTmpLength + i] = rpTmp0[i];
				rp1[oldTmpLength + i] = rpTmp1[i];
				rp2[oldTmpLength + i] = rpTmp2[i];
				rp3[oldTmpLength + i] = rpTmp3[i];
			}
			oldTmpLength += tmpLength;
			tmpList.clear();
		}
		
		return buildArray2QList(rp0, rp1, rp2, rp3);
	}
	
	/**
	 * Builds one question per index of rp0, with the question id placed in slot 0. rp1 to rp3 are
	 * used up in place: each distractor is the first entry that is neither -1 (already used) nor
	 * equal to an id already chosen for this question, and it is then set to -1 so no entry serves
	 * twice.
	 */
	private static ArrayList<QInfo> buildArray2QList(int[] rp0, int[] rp1, int[] rp2, int[] rp3) {
		
		ArrayList<QInfo> qList = new ArrayList<QInfo>();
		
		int length = rp0.length;
		for (int i = 0; i < length; i++) {
			QInfo qi = new QInfo(4);
			qi.setQuestionId(rp0[i]);
			qi.setAnswerId(0, rp0[i]);
			int cId = 0;
			int j = 0;
			// 使用済み(-1)と既出の値を飛ばして次の解答候補を探す
			while (rp1[j] == -1 || rp1[j] == rp0[i]) {				// 重複チェック
				// If the scan reaches the last entry and it is still unusable, that entry is
				// overwritten with random values in [0, length) until one differs from the
				// question, which ends the outer loop.
				if (j < length - 1) {
					j++;
				} else {
					boolean flag = true;
					while (flag) {							// リストの末尾に達した場合は重複しない値をランダムに補充する
						rp1[j] = _rnd.nextInt(length);
						if (rp1[j] != rp0[i]) {
							flag = false;
						}
					}
				}
			}
			qi.setAnswerId(1, rp1[j]);
			int k = 0;
			while (rp2[k] == -1 || rp2[k] == rp0[i] || rp2[k] == rp1[j]) {		// 重複チェック
				if (k < length - 1) {
					k++;
				} else {
					boolean flag = true;
					while (flag) {							// リストの末尾に達した場合は重複しない値をランダムに補充する
						rp2[k] = _rnd.nextInt(length);
						if (rp2[k] != rp0[i] && rp2[k] != rp1[j]) {
							flag = false;
						}
					}
				}
			}
			qi.setAnswerId(2, rp2[k]);
			int l = 0;
			while (rp3[l] == -1 || rp3[l] == rp0[i] || rp3[l] == rp1[j] || rp3[l] == rp2[k]) {	// 重複チェック
				if (l < length - 1) {
					l++;
				} else {
					boolean flag = true;
					while (flag) {							// リストの末尾に達した場合は重複しない値をランダムに補充する
						rp3[l] = _rnd.nextInt(length);
						if (rp3[l] != rp0[i] && rp3[l] != rp1[j] && rp3[l] != rp2[k]) {
							flag = false;
						}
					}
				}
			}
			qi.setAnswerId(3, rp3[l]);
			rp1[j] = -1;
			rp2[k] = -1;
			rp3[l] = -1;

			// 回答位置をランダムに
			int tmpId;
			int x;
			int y;
			// Four random swaps of slot pairs, with cId following the correct answer from slot 0.
			// A swap of (0,2) moves it to 2, a later swap of (1,3) leaves it there, and swapping a
			// slot with itself changes nothing.
			for (j = 0; j < 4; j++) {
				x = _rnd.nextInt(4);
				y = _rnd.nextInt(4);
				tmpId = qi.getAnswerId(x);
				qi.setAnswerId(x, qi.getAnswerId(y));
				qi.setAnswerId(y, tmpId);
				if (x == cId) {
					cId = y;
				} else if (y == cId) {
					cId = x;
				}
			}
			qi.setCorrectId(cId);
			qList.add(qi);
		}
		
		return qList;
	}
	
	/**
	 * Makes 2*length random pair swaps on a copy and returns the copy, leaving the input
	 * unchanged. An empty array skips the loop, so nextInt is never called with 0.
	 */
	private static int[] shuffleIntArray(int[] values) {
		
		int length = values.length;
		int[] newValues = new int[length];
		int i;
		for (i=0; i<length; i++) {
			newValues[i] = values[i];
		}
		for (i=0; i<(length * 2); i++) {
			int x = _rnd.nextInt(length);
			int y = _rnd.nextInt(length);
			int tmpInt = newValues[x];
			newValues[x] = newValues[y];
			newValues[y] = tmpInt;
		}
		
		return newValues;
	}

	/**
	 * The result follows referenceQList order. For each reference question, the first hard
	 * question with the same id in a randomly reordered list is taken, so the result can be
	 * shorter than the reference.
	 */
	private static ArrayList<QInfo> getHardQList(ArrayList<QInfo> referenceQList) {
		
		ArrayList<QInfo> hardQList1;
		ArrayList<QInfo> hardQList2 = new ArrayList<QInfo>();
		ArrayList<QInfo> qList = new ArrayList<QInfo>();
		
		hardQList1 = getQList(csvList);
		hardQList2.clear();
		int[] rnd = getRandomProgression(hardQList1.size());
		for (int i : rnd) {
			hardQList2.add(hardQList1.get(i));
		}
		
		for (QInfo normalQi : referenceQList) {
			for (QInfo hardQi : hardQList2) {
				if (normalQi.getQuestionId() == hardQi.getQuestionId()) {
					qList.add(hardQi);
					break;
				}
			}
		}
		
		return qList;
	}
	
	/**
	 * In UN-only mode each group is rebuilt without non-members, with one Flags.getFlagInfo query
	 * per id. For example, "90,37,49,44" with 44 dropped becomes "90,37,49,," and then "90,37,49".
	 * If every id is dropped, only "," remains, and it is turned into an empty string.
	 */
	private static ArrayList<QInfo> getQList(String[] csvList) {
		
		ArrayList<QInfo> qList = new ArrayList<QInfo>();
		for (String csv : csvList) {
			if (Utility.isUNMembersOnly()) {
				// Trailing commas make every id end in ",", so removing id + "," also removes the
				// last one; split drops the empty tail. No digit may precede the id, so "12," is
				// not taken out of "112,".
				csv += ",,";
				String[] tmps = csv.split(",");
				for (String tmp : tmps) {
					FlagInfo fi = Flags.getFlagInfo(Integer.parseInt(tmp));
					if (!fi.isUNMember()) {
						csv = csv.replaceAll("(?<![0-9])" + tmp + ",", "");
					}
				}
				csv = csv.replace(",,", "");
				if (csv.length() == 1) {
					csv = "";
				}
			}
			// A group needs at least four ids to give one question plus three distinct
			// distractors; smaller groups are skipped.
			if (csv.split(",").length >= 4) {
				ArrayList<QInfo> tmpList = getQList(csv);
				for (QInfo qInfo : tmpList) {
					qList.add(qInfo);
				}
			}
		}
		
		return qList;
	}
	
	/**
	 * Makes each id in the group a question once. For each question, the other n-1 ids are
	 * shuffled and the first three become distractors; the four ids are then shuffled, and the
	 * correct slot is found by matching the question id.
	 */
	private static ArrayList<QInfo> getQList(String csv) {
		
		ArrayList<QInfo> qList = new ArrayList<QInfo>();
		String[] qStrings = csv.split(",");
		int[] aCandidate = new int[qStrings.length - 1];
		int[] answerList = new int[4];
		
		int i, j, l, qLength;
		
		qLength = qStrings.length;
		for (i = 0; i < qLength; i++) {
			QInfo qi = new QInfo(4);
			qi.setQuestionId(Integer.parseInt(qStrings[i]));
			
			l = 0;
			for (j = 0; j < qLength; j++) {
				if (i != j) {
					aCandidate[l] = Integer.parseInt(qStrings[j]);
					l++;
				}
			}
			aCandidate = shuffleIntArray(aCandidate);
			
			answerList[0] = qi.getQuestionId();
			for (j = 1; j < 4; j++) {
				answerList[j] = aCandidate[j - 1];
			}

			// シャッフル
			answerList = shuffleIntArray(answerList);

			for (j = 0; j < 4; j++) {
				qi.setAnswerId(j, answerList[j]);
				if (answerList[j] == qi.getQuestionId()) {
					qi.setCorrectId(j);
				}
			}
			
			qList.add(qi);
		}
		
		return qList;
	}
	
	// 連続性のないランダム値セットを作る
	private static int[] getRandomProgression(int progressionCount) {
		
		int i, x, y;
		
		// Returns a permutation of 0 to progressionCount-1, used as indices into the hard question
		// list.
		int[] rp = new int[progressionCount];
		for (i=0; i<progressionCount; i++) {
			rp[i] = i;
		}
		for (i=0; i<(progressionCount * 2); i++) {
			x = _rnd.nextInt(progressionCount);
			y = _rnd.nextInt(progressionCount);
			int tmpInt = rp[x];
			rp[x] = rp[y];
			rp[y] = tmpInt;
		}
			
		return rp;
	}

}
