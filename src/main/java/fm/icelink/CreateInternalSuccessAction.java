/*
 * Delivers the locally created offer or answer to the app as JSON in a status event under the
 * success code given at construction.
 */
package fm.icelink;

import com.adobe.fre.FREContext;

import fm.SingleAction;

class CreateInternalSuccessAction extends SingleAction
{
	final AdobeLink$CreateInternal owner;
	final FREContext context;
	final String successCode;
	CreateInternalSuccessAction(AdobeLink$CreateInternal owner, FREContext context, String successCode)
	{
		this.owner = owner;
		this.context = context;
		this.successCode = successCode;
	}
	@SuppressWarnings("RedundantCast")
	public void invoke(Object sender)
	{
		// The sender is the local offer or answer itself.
		invoke((OfferAnswer)sender);
	}
	public void invoke(OfferAnswer localOfferAnswer)
	{
		context.dispatchStatusEventAsync(successCode, localOfferAnswer.toJson());
	}
}
