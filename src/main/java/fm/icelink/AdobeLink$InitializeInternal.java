/*
 * Starts link initialization with an InitializeInternalCompleteAction that carries the Adobe
 * context and the complete code, and returns null once initializeInternal returns.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * initializeInternal(completeCode): resolves the server addresses; dispatches completeCode when
 * done.
 */
class AdobeLink$InitializeInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$InitializeInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// The code string is read before the link is touched, so a missing argument throws
			// first and is only logged.
			owner.link.initializeInternal(new InitializeInternalCompleteAction(this, context, args[0].getAsString()));
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not initialize.", ex);
			return null;
		}
	}
}
