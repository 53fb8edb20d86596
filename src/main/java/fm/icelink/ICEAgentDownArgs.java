/*
 * Holds what the agent reports when it goes down: a free-text reason plus two separate flags for a
 * dead stream and a relay failure.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of the agent's down event.
 */
class ICEAgentDownArgs extends Dynamic
{
	private String _reason;
	/**
	 * The two flags are independent booleans, so both, one or neither may be set, and each reads
	 * false until its setter runs.
	 */
	private boolean _deadStreamDetected;
	private boolean _relayFailureDetected;

	/**
	 * Gets the reason.
	 */
	String getReason()
	{
		return _reason;
	}

	/**
	 * Sets the reason.
	 */
	void setReason(String value)
	{
		_reason = value;
	}

	/**
	 * Gets whether a dead stream was detected.
	 */
	boolean getDeadStreamDetected()
	{
		return _deadStreamDetected;
	}

	/**
	 * Sets whether a dead stream was detected.
	 */
	void setDeadStreamDetected(boolean value)
	{
		_deadStreamDetected = value;
	}

	/**
	 * Gets whether the relay failed.
	 */
	boolean getRelayFailureDetected()
	{
		return _relayFailureDetected;
	}

	/**
	 * Sets whether the relay failed.
	 */
	void setRelayFailureDetected(boolean value)
	{
		_relayFailureDetected = value;
	}
}
