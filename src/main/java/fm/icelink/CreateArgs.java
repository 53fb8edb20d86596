package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Create args.
 * 
 */
public class CreateArgs extends Dynamic {

	/**
	 * Delegates to the serializer; the action fields are plain callbacks held on the object.
	 */
	public static CreateArgs fromJson(String json) {
		return Serializer.deserializeCreateArgs(json);
	}

	/**
	 * Action to execute when create completes, successfully or otherwise.
	 * 
	 * @return Action to execute when create completes, successfully or otherwise.
	 */
	public SingleAction getOnComplete() {
		// May be null; nothing here sets a default action.
		return _onComplete;
	}

	/**
	 * Action to execute if create fails.
	 * 
	 * @return Action to execute if create fails.
	 */
	public SingleAction getOnFailure() {
		return _onFailure;
	}

	/**
	 * Action to execute if create is successful.
	 * 
	 * @return Action to execute if create is successful.
	 */
	public SingleAction getOnSuccess() {
		return _onSuccess;
	}

	/**
	 * Action to execute when create completes, successfully or otherwise.
	 * 
	 * @param value Action to execute when create completes, successfully or otherwise.
	 */
	public void setOnComplete(SingleAction value) {
		_onComplete = value;
	}

	/**
	 * Action to execute if create fails.
	 * 
	 * @param value Action to execute if create fails.
	 */
	public void setOnFailure(SingleAction value) {
		_onFailure = value;
	}

	/**
	 * Action to execute if create is successful.
	 * 
	 * @param value Action to execute if create is successful.
	 */
	public void setOnSuccess(SingleAction value) {
		_onSuccess = value;
	}

	public String toJson() {
		// Calls the static form so both JSON paths go through the same serializer.
		return CreateArgs.toJson(this);
	}

	public static String toJson(CreateArgs createArgs) {
		return Serializer.serializeCreateArgs(createArgs);
	}

	private SingleAction _onComplete;
	
	private SingleAction _onFailure;

	private SingleAction _onSuccess;

	/**
	 * Creates create args.
	 */
	public CreateArgs() {
	}

}
