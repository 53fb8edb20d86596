/*
 * Forwards a failed create to the app, sending the exception's message as a status event under the
 * failure code supplied at construction.
 */
package fm.icelink;

import com.adobe.fre.FREContext;

import fm.SingleAction;

class CreateInternalFailureAction extends SingleAction
{
	final AdobeLink$CreateInternal owner;
	final FREContext context;
	final String failureCode;
	CreateInternalFailureAction(AdobeLink$CreateInternal owner, FREContext context, String failureCode)
	{
		this.owner = owner;
		this.context = context;
		this.failureCode = failureCode;
	}
	@SuppressWarnings("RedundantCast")
	public void invoke(Object sender)
	{
		invoke((Exception)sender);
	}
	public void invoke(Exception ex)
	{
		// ex must not be null, because its message is read directly.
		context.dispatchStatusEventAsync(failureCode, ex.getMessage());
	}
}
