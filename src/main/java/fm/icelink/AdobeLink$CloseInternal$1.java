/*
 * Closes the owner's link when run, and keeps the function, the Adobe context and the complete
 * code so that CloseInternalCompleteAction can read them back from this object.
 */
package fm.icelink;

import com.adobe.fre.FREContext;

/**
 * The close job of closeInternal: it closes the link and hands the context and the complete code
 * to CloseInternalCompleteAction, which reports the result.
 */
class AdobeLink$CloseInternal$1 implements Runnable
{
	final AdobeLink$CloseInternal this$0;
	final FREContext val$context;
	final String val$completeCode;

	AdobeLink$CloseInternal$1(AdobeLink$CloseInternal owner, FREContext context, String completeCode)
	{
		this.this$0 = owner;
		this.val$context = context;
		this.val$completeCode = completeCode;
	}

	public void run()
	{
		// A fresh CloseArgs is built on every run, and the action is given this runnable rather
		// than the captured values themselves.
		this$0.owner.link.closeInternal(new CloseArgs(), new CloseInternalCompleteAction(this));
	}
}
