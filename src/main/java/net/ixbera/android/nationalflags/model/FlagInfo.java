package net.ixbera.android.nationalflags.model;

/**
 * The information of flag exercise is hold.
 */
public class FlagInfo {
	/**
	 * A flag ID of -1 means no flag has been assigned yet.
	 */
	private int _flagId = -1;
	private int _regionId;
	/**
	 * There is one slot per attempt, so valid indexes are 0 to 4. Any other index passed to
	 * setResult throws ArrayIndexOutOfBoundsException.
	 */
	private boolean[] _result = new boolean[5];
	private boolean _isUNMember;

	/**
	 * Constructor.
	 * Initializes all result as wrong.
	 */
	public FlagInfo() {
		for (int i = 0; i < 5; i++) {
			_result[i] = false;
		}
		_isUNMember = false;
	}
	/**
	 * Set flag ID of the exercise.
	 * @param flagId flag ID of the exercise.
	 */
	public void setFlagId(int flagId) {
		_flagId = flagId;
	}
	/**
	 * Return flag ID of the exercise.
	 * @return flag ID of the exercise.
	 */
	public int getFlagId() {
		return _flagId;
	}
	/**
	 * Set region ID of the exercise.
	 * @param regionId region ID of the exercise.
	 */
	public void setRegionId(int regionId) {
		this._regionId = regionId;
	}
	/**
	 * Return region ID of the exercise.
	 * @return region ID of the exercise.
	 */
	public int getRegionId() {
		return _regionId;
	}
	/**
	 * Return the exercise result in array.
	 * @return the exercise result in array.
	 */
	public boolean[] getResult() {
		// This returns the internal array, so writes to it change this object.
		return _result;
	}
	/**
	 * Set the specified element with the specified value.
	 * @param n the index of the result array.
	 * @param value the value to be set.
	 */
	public void setResult(int n, boolean value) {
		_result[n] = value;
	}
	/**
	 * Set isUNMember with the specified value.
	 * @param value of isUNMember set.
	 */
	public void setUNMember(boolean value) {
		_isUNMember = value;
	}
	/**
	 * Whether member of Kokuren (United Nations).
	 * @return true if member of Kokuren (United Nations) otherwise false.
	 */
	public boolean isUNMember() {
		return _isUNMember;
	}
	/**
	 * Return the number of correct answers.
	 * @return the number of correct answers.
	 */
	public int getCorrectCount() {
		int sum = 0;
		for (int i = 0; i < 5; i++) {
			if (_result[i]) {
				sum++;
			}
		}
		return sum;
	}
	/**
	 * Return the average percentage.
	 * @return the average percentage.
	 */
	public int getAverage() {
		int sum = 0;
		for (int i = 0; i < 5; i++) {
			if (_result[i]) {
				sum++;
			}
		}
		// Each correct result is worth 20 percent, so the division is exact. For example, 3
		// correct gives 3 * 100 / 5 = 60.
		return sum * 100 / 5;
	}
}
