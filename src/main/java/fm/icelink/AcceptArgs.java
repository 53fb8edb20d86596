/*
 * Holds a remote offer or answer to accept, with the callbacks for the result, and converts to and
 * from JSON through Serializer. The constructor rejects a null offer or answer, but the setter
 * does not check, so the value can still become null later. AdobeLink$AcceptInternal builds one
 * from a JSON offer or answer.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Arguments to accept the remote offer or answer.
 */
public class AcceptArgs extends Dynamic
{
	private OfferAnswer _offerAnswer;
	private SingleAction _onComplete;
	private SingleAction _onFailure;
	private SingleAction _onSuccess;

	/**
	 * Creates the args for a remote offer or answer, which must not be null.
	 */
	public AcceptArgs(OfferAnswer offerAnswer)
		throws Exception
	{
		// Checked before the setter, so no instance is created without an offer or answer. Callers
		// must catch the plain Exception type thrown here.
		if (offerAnswer == null)
		{
			throw new Exception("offerAnswer cannot be null.");
		}
		setOfferAnswer(offerAnswer);
	}

	/**
	 * Creates an instance from JSON.
	 */
	public static AcceptArgs fromJson(String json)
	{
		return Serializer.deserializeAcceptArgs(json);
	}

	/**
	 * Converts the object to JSON.
	 */
	public String toJson()
	{
		// Delegates to the static overload, so both forms share one serializer call.
		return AcceptArgs.toJson(this);
	}

	/**
	 * Converts an instance to JSON.
	 */
	public static String toJson(AcceptArgs value)
	{
		return Serializer.serializeAcceptArgs(value);
	}

	/**
	 * Gets the remote offer or answer.
	 */
	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	/**
	 * Sets the remote offer or answer.
	 */
	public void setOfferAnswer(OfferAnswer value)
	{
		_offerAnswer = value;
	}

	/**
	 * Gets the action to run when the accept completes, successfully or otherwise.
	 */
	public SingleAction getOnComplete()
	{
		return _onComplete;
	}

	/**
	 * Sets the action to run when the accept completes, successfully or otherwise.
	 */
	public void setOnComplete(SingleAction value)
	{
		_onComplete = value;
	}

	/**
	 * Gets the action to run if the accept fails.
	 */
	public SingleAction getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Sets the action to run if the accept fails.
	 */
	public void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}

	/**
	 * Gets the action to run if the accept succeeds.
	 */
	public SingleAction getOnSuccess()
	{
		return _onSuccess;
	}

	/**
	 * Sets the action to run if the accept succeeds.
	 */
	public void setOnSuccess(SingleAction value)
	{
		_onSuccess = value;
	}
}
