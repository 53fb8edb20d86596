/*
 * Holds a disconnect reason and an optional completion callback, plus any dynamic values attached
 * through Dynamic.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

class ICEDisconnectArgs extends Dynamic {
	private SingleAction _onComplete;

	public SingleAction getOnComplete() {
		return _onComplete;
	}

	private String _reason;

	public String getReason() {
		return _reason;
	}

	public ICEDisconnectArgs(String reason) {
		setReason(reason);
	}

	public void setOnComplete(SingleAction value) {
		_onComplete = value;
	}

	public void setReason(String value) {
		_reason = value;
	}
}
