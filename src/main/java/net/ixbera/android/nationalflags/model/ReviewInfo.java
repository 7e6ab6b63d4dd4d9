package net.ixbera.android.nationalflags.model;

public class ReviewInfo {
	private int[] _answerList;
	private boolean[] _isAnsweredList;
	private int _questionId;

	/**
	 * There are always four answer slots. Answer IDs and the question ID start at -1 as unset, and
	 * no slot starts as answered.
	 */
	public ReviewInfo() {
		_answerList = new int[4];
		_isAnsweredList = new boolean[4];
		_questionId = -1;
		for (int i = 0; i < 4; i++) {
			_answerList[i] = -1;
			_isAnsweredList[i] = false;
		}
	}
	/**
	 * Set question ID of the exercise.
	 * @param value the flag ID to be set.
	 */
	public void setQuestionId(int value) {
		_questionId = value;
	}
	/**
	 * Set answers of the exercise.
	 * @param n the index of an answer.
	 * @param answerId the answer ID(string ID) to be set.
	 */
	public void setAnswerId(int n, int answerId) {
		// n must be between 0 and 3, or an ArrayIndexOutOfBoundsException is thrown.
		_answerList[n] = answerId;
	}
	/**
	 * Return answers of the exercise.
	 * @param n the index of an answer.
	 * @return the answer ID(string ID).
	 */
	public int getAnswerId(int n) {
		return _answerList[n];
	}
	public void setIsAnswered(int n, boolean isAnswered) {
		_isAnsweredList[n] = isAnswered;
	}
	public boolean isAnswered(int n) {
		return _isAnsweredList[n];
	}
	public int getQuestionId() {
		return _questionId;
	}
}
