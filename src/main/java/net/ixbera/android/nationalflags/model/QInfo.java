package net.ixbera.android.nationalflags.model;

public class QInfo {
	private int _questionId;
	private int[] _answerList;
	private int _correctId;

	/**
	 * Every answer slot starts at -1, meaning unset. Valid slot ids run from 0 to maxAnswerCount -
	 * 1, and 0 gives no slots.
	 */
	public QInfo(int maxAnswerCount) {
		_answerList = new int[maxAnswerCount];
		for (int i = 0; i < maxAnswerCount; i++) {
			_answerList[i] = -1;
		}
	}
	/**
	 * Set question ID of the exercise.
	 * @param value question ID of the exercise.
	 */
	public void setQuestionId(int value) {
		_questionId = value;
	}
	/**
	 * Return question ID of the exercise.
	 * @return question ID of the exercise.
	 */
	public int getQuestionId() {
		return _questionId;
	}
	public void setAnswerId(int id, int answerId) {
		// An id outside the slot range throws ArrayIndexOutOfBoundsException.
		_answerList[id] = answerId;
	}
	public int getAnswerId(int id) {
		return _answerList[id];
	}
	public void setCorrectId(int id) {
		_correctId = id;
	}
	public int getCorrectId() {
		return _correctId;
	}
}
