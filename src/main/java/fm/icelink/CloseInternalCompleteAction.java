/*
 * Reports that a close finished, sending the exception message on failure or an empty payload on
 * success under the owner's completion code.
 */
package fm.icelink;

import fm.SingleAction;

class CloseInternalCompleteAction extends SingleAction
{
	final AdobeLink$CloseInternal$1 owner;
	CloseInternalCompleteAction(AdobeLink$CloseInternal$1 owner)
	{
		this.owner = owner;
	}
	@SuppressWarnings("RedundantCast")
	public void invoke(Object sender)
	{
		invoke((Exception)sender);
	}
	public void invoke(Exception ex)
	{
		owner.val$context.dispatchStatusEventAsync(owner.val$completeCode, (ex == null) ? "" : ex.getMessage());
	}
}
