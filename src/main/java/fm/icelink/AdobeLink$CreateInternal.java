/*
 * Passes createInternal on to the link with two callbacks, each bound to the Adobe context and to
 * one event code from the arguments, so the ActionScript side learns the outcome through a
 * dispatched event.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * createInternal(successCode, failureCode): creates the local offer (or, after acceptInternal, the
 * answer); dispatches successCode with its JSON or failureCode with the error.
 */
class AdobeLink$CreateInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$CreateInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// Both codes are read before the link is called, so a call with fewer than two
			// arguments throws here and is only logged.
			owner.link.createInternal(new CreateArgs(), new CreateInternalSuccessAction(this, context, args[0].getAsString()), new CreateInternalFailureAction(this, context, args[1].getAsString()));
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not create.", ex);
			return null;
		}
	}
}
