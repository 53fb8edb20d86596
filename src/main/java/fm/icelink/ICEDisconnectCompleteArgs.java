/*
 * Event argument for a finished disconnect; its exception field is left null when no error
 * occurred.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Arguments of a completed ICE disconnect.
 */
class ICEDisconnectCompleteArgs extends Dynamic
{
	private Exception _exception;

	/**
	 * Gets the error, or null.
	 */
	Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the error, or null.
	 */
	void setException(Exception value)
	{
		_exception = value;
	}
}
