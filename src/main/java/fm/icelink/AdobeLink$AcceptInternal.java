/*
 * Turns an Adobe AIR native extension call into the link's acceptInternal, with a success action
 * that dispatches the success code as a status event. Errors are logged and passed to the failure
 * action.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.EmptyAction;
import fm.Log;

/**
 * acceptInternal(json, successCode, failureCode): accepts the remote offer or answer; dispatches
 * successCode or failureCode with the error.
 */
class AdobeLink$AcceptInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$AcceptInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		AcceptInternalFailureAction failure = null;
		try
		{
			final FREContext successContext = context;
			final String successCode = args[1].getAsString();
			// Created before the accept starts, so the catch can report errors thrown while
			// parsing the offer or answer. An error while reading args[1] or args[2] happens
			// before this exists and is only logged.
			failure = new AcceptInternalFailureAction(this, context, args[2].getAsString());
			owner.link.acceptInternal(new AcceptArgs(OfferAnswer.fromJson(args[0].getAsString())), new EmptyAction()
			{
				public void invoke()
				{
					successContext.dispatchStatusEventAsync(successCode, "");
				}
			}, failure);
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not accept.", ex);
			if (failure != null)
			{
				failure.invoke(ex);
			}
			return null;
		}
	}
}
