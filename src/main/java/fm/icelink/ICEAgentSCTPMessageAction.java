/*
 * Adapts a three-argument untyped callback to the agent's processSCTPMessage, passing the message,
 * the stream ID and the media stream.
 */
package fm.icelink;

import fm.Action3;

class ICEAgentSCTPMessageAction extends Action3 {
    final ICEAgent owner;

	private final ICEAgent agent;

	ICEAgentSCTPMessageAction(ICEAgent owner, ICEAgent agent) {
        this.owner = owner;
        this.agent = agent;
	}

	@Override
	public void invoke(Object arg1, Object arg2, Object arg3) {
		// The stream ID stays a boxed Integer, so a null ID is forwarded rather than unboxed.
		invoke((SCTPMessage)arg1, (Integer)arg2, (ICEMediaStream)arg3);
	}

	public void invoke(SCTPMessage message, Integer streamId, ICEMediaStream mediaStream) {
		try {
			this.agent.processSCTPMessage(message, streamId, mediaStream);
		}
		catch (Exception ex) {
		}
	}
}
