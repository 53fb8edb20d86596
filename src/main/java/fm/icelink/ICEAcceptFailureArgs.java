/*
 * Carries the exception that caused a failed ICE accept.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a failed ICE accept.
 */
class ICEAcceptFailureArgs extends Dynamic
{
	private Exception _exception;

	/**
	 * Gets the reason.
	 */
	Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the reason.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}
}
