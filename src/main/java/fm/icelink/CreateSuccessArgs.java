package fm.icelink;

import fm.Dynamic;

/**
 * Create success args.
 * 
 */
public class CreateSuccessArgs extends Dynamic {

	public static CreateSuccessArgs fromJson(String json) {
		return Serializer.deserializeCreateSuccessArgs(json);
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
	 * Offer or answer created by the link.
	 * 
	 * @return Offer or answer created by the link.
	 */
	public OfferAnswer getOfferAnswer() {
		return _offerAnswer;
	}

	void setLink(Link value) {
		_link = value;
	}

	/**
	 * Package-private, so only this package attaches the offer or answer.
	 */
	void setOfferAnswer(OfferAnswer value) {
		_offerAnswer = value;
	}

	public static String toJson(CreateSuccessArgs createSuccessArgs) {
		return Serializer.serializeCreateSuccessArgs(createSuccessArgs);
	}

	public String toJson() {
		// Calls the static form so both JSON paths agree.
		return CreateSuccessArgs.toJson(this);
	}

	private Link _link;

	private OfferAnswer _offerAnswer;
}
