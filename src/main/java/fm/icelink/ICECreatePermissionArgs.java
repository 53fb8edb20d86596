/*
 * Carries the remote address that a TURN permission is requested for, plus success, failure and
 * completion callbacks. Through Dynamic it can also carry extra keyed values, such as the
 * candidate pair stored by ICECheckThread.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

class ICECreatePermissionArgs extends Dynamic {
	private SingleAction _onComplete;
	private SingleAction _onFailure;
	private SingleAction _onSuccess;
	private TransportAddress _remoteAddress;

	public SingleAction getOnComplete() {
		return _onComplete;
	}

	public SingleAction getOnFailure() {
		return _onFailure;
	}

	public SingleAction getOnSuccess() {
		return _onSuccess;
	}

	public TransportAddress getRemoteAddress() {
		return _remoteAddress;
	}

	/**
	 * A null address is rejected here, although setRemoteAddress itself accepts null.
	 */
	public ICECreatePermissionArgs(TransportAddress remoteAddress)
			throws Exception {
		if (remoteAddress == null)
			throw new Exception("remoteAddress cannot be null.");

		setRemoteAddress(remoteAddress);
	}

	public void setOnComplete(SingleAction value) {
		_onComplete = value;
	}

	public void setOnFailure(SingleAction value) {
		_onFailure = value;
	}

	public void setOnSuccess(SingleAction value) {
		_onSuccess = value;
	}

	public void setRemoteAddress(TransportAddress value) {
		_remoteAddress = value;
	}
}
