package fm.icelink;

import fm.Dynamic;

/**
 * Create complete args.
 * 
 */
public class CreateCompleteArgs extends Dynamic {

	public static CreateCompleteArgs fromJson(String json) {
		return Serializer.deserializeCreateCompleteArgs(json);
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
	 * Package-private, so only this package sets which link handled the create.
	 */
	void setLink(Link value) {
		_link = value;
	}

	public String toJson() {
		// Calls the static form so both JSON paths agree.
		return CreateCompleteArgs.toJson(this);
	}

	public static String toJson(CreateCompleteArgs createCompleteArgs) {
		return Serializer.serializeCreateCompleteArgs(createCompleteArgs);
	}

	private Link _link;

}
