package fm.icelink;

import fm.Dynamic;

/**
 * Create failure args.
 * 
 */
public class CreateFailureArgs extends Dynamic {

	public static CreateFailureArgs fromJson(String json) {
		return Serializer.deserializeCreateFailureArgs(json);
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
	 * Link that handled the create.
	 * 
	 * @return Link that handled the create.
	 */
	public Link getLink() {
		return _link;
	}

	/**
	 * Package-private, so only this package records the failure.
	 */
	void setException(Exception value) {
		_exception = value;
	}

	void setLink(Link value) {
		_link = value;
	}

	public String toJson() {
		return CreateFailureArgs.toJson(this);
	}

	public static String toJson(CreateFailureArgs createFailureArgs) {
		return Serializer.serializeCreateFailureArgs(createFailureArgs);
	}
	
	/**
	 * May be null when no exception was attached to the failure.
	 */
	private Exception _exception;

	private Link _link;

}
