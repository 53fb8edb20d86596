/*
 * Tells init-event handlers whether the local side initiated, using one boolean that reads false
 * until it is set.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's init event.
 */
class ICEAgentInitArgs extends Dynamic
{
	private boolean _initiator;

	/**
	 * Gets whether this side initiated.
	 */
	boolean getInitiator()
	{
		return _initiator;
	}

	/**
	 * Sets whether this side initiated.
	 */
	void setInitiator(boolean value)
	{
		_initiator = value;
	}
}
