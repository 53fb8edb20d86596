/*
 * Tells the app that the Link finished initializing with an empty-payload status event under the
 * completion code given at construction.
 */
package fm.icelink;

import com.adobe.fre.FREContext;

import fm.SingleAction;

class InitializeInternalCompleteAction extends SingleAction
{
	final AdobeLink$InitializeInternal owner;
	final FREContext context;
	final String completeCode;
	InitializeInternalCompleteAction(AdobeLink$InitializeInternal owner, FREContext context, String completeCode)
	{
		this.owner = owner;
		this.context = context;
		this.completeCode = completeCode;
	}
	@SuppressWarnings("RedundantCast")
	public void invoke(Object sender)
	{
		invoke((Link)sender);
	}
	public void invoke(Link sender)
	{
		// The Link passed in is ignored; only the code matters.
		context.dispatchStatusEventAsync(completeCode, "");
	}
}
