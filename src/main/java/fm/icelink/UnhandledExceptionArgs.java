/*
 * Carries one exception to unhandled-exception handlers and reports back, through the handled
 * flag, whether they dealt with it.
 */
package fm.icelink;

/**
 * Arguments of the unhandled-exception event; a handler sets Handled to keep it from being rethrown.
 */
public class UnhandledExceptionArgs
{
	private Exception _exception;
	private boolean _handled;

	/**
	 * Gets the exception.
	 */
	public Exception getException()
	{
		return _exception;
	}

	/**
	 * Sets the exception.
	 */
	void setException(Exception value)
	{
		// Package-private: only this package sets the exception, and handlers can only read it.
		_exception = value;
	}

	/**
	 * Gets whether a handler dealt with the exception.
	 */
	public boolean getHandled()
	{
		return _handled;
	}

	/**
	 * Sets whether a handler dealt with the exception.
	 */
	public void setHandled(boolean value)
	{
		_handled = value;
	}
}
