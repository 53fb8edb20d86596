package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Arguments for a create operation.
 */
class ICECreateArgs extends Dynamic {
	private SingleAction _onComplete;

	public SingleAction getOnComplete() {
		return _onComplete;
	}

	private SingleAction _onFailure;

	public SingleAction getOnFailure() {
		return _onFailure;
	}

	private SingleAction _onSuccess;

	public SingleAction getOnSuccess() {
		return _onSuccess;
	}

	public ICECreateArgs() {
	}

	/**
	 * An action invoked when the operation is complete.
	 * 
	 * @param value
	 *            Action.
	 */
	public void setOnComplete(SingleAction value) {
		_onComplete = value;
	}

	/**
	 * An action invoked when the operation fails.
	 * 
	 * @param value
	 *            Action.
	 */
	public void setOnFailure(SingleAction value) {
		_onFailure = value;
	}

	/**
	 * An action invoked when the operation succeeds.
	 * 
	 * @param value
	 *            Action.
	 */
	public void setOnSuccess(SingleAction value) {
		_onSuccess = value;
	}
}
