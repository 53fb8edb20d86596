package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Close args.
 * 
 */
public class CloseArgs extends Dynamic {

	public static CloseArgs fromJson(String json) {
		// Delegates to the shared serializer, which decides the JSON field names.
		return Serializer.deserializeCloseArgs(json);
	}

	/**
	 * Action to execute upon close complete.
	 * 
	 * @return Action to execute upon close complete.
	 */
	public SingleAction getOnComplete() {
		return _onComplete;
	}

	/**
	 * Reason for close.
	 * 
	 * @return Reason for close.
	 */
	public String getReason() {
		return _reason;
	}

	/**
	 * Action to execute upon close complete.
	 * 
	 * @param value Action to execute upon close complete.
	 */
	public void setOnComplete(SingleAction value) {
		_onComplete = value;
	}

	/**
	 * Reason for close.
	 * 
	 * @param value Reason for close.
	 */
	public void setReason(String value) {
		_reason = value;
	}

	public String toJson() {
		// The instance form calls the static form, so both always produce the same JSON.
		return CloseArgs.toJson(this);
	}

	public static String toJson(CloseArgs closeArgs) {
		return Serializer.serializeCloseArgs(closeArgs);
	}

	private SingleAction _onComplete;

	private String _reason;

	/**
	 * Creates close message.
	 */
	public CloseArgs() {
		// Passes null, so a close made this way has no reason until setReason is called.
		this(null);
	}

	/**
	 * Creates close message.
	 * 
	 * @param reason Reason for close.
	 */
	public CloseArgs(String reason) {
		setReason(reason);
	}

}
