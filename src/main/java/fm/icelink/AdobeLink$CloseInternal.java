/*
 * Passes the ActionScript closeInternal call on to the link by building the close job from the
 * first argument and running it on the calling thread.
 */
package fm.icelink;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import fm.Log;

/**
 * closeInternal(completeCode): closes the link; dispatches completeCode with "" or the error.
 */
class AdobeLink$CloseInternal implements FREFunction
{
	final AdobeLink owner;

	AdobeLink$CloseInternal(AdobeLink owner)
	{
		this.owner = owner;
	}

	public FREObject call(FREContext context, FREObject[] args)
	{
		try
		{
			// run() is called directly, so the close starts before call returns; with no first
			// argument, args[0] throws and the catch only logs it.
			new AdobeLink$CloseInternal$1(this, context, args[0].getAsString()).run();
			return null;
		}
		catch (Exception ex)
		{
			Log.error("Could not close.", ex);
			return null;
		}
	}
}
