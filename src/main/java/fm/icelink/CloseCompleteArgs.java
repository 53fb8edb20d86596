package fm.icelink;

import fm.Dynamic;

/**
 * Close complete args.
 * 
 */
public class CloseCompleteArgs extends Dynamic {

	public static CloseCompleteArgs fromJson(String json) {
		return Serializer.deserializeCloseCompleteArgs(json);
	}

	/**
	 * Exception, if any.
	 * 
	 * @return Exception, if any.
	 */
	public Exception getException() {
		return _exception;
	}

	/**
	 * Link that handled the close.
	 * 
	 * @return Link that handled the close.
	 */
	public Link getLink() {
		return _link;
	}

	/**
	 * Close reason.
	 * 
	 * @return Close reason.
	 */
	public String getReason() {
		return _reason;
	}

	/**
	 * Package-private: only code in this package fills in the result; callers only read it.
	 */
	void setException(Exception value) {
		_exception = value;
	}

	void setLink(Link value) {
		_link = value;
	}

	void setReason(String value) {
		_reason = value;
	}

	public String toJson() {
		// Calls the static form so both JSON paths agree.
		return CloseCompleteArgs.toJson(this);
	}

	public static String toJson(CloseCompleteArgs closeCompleteArgs) {
		return Serializer.serializeCloseCompleteArgs(closeCompleteArgs);
	}

	/**
	 * Stays null unless the close failed and the package set it.
	 */
	private Exception _exception;

	private Link _link;

	private String _reason;

}
