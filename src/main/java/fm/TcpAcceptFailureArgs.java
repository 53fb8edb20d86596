/*
 * Carries the exception caught while accepting, which acceptAsync sets before raising the failure
 * callback.
 */
package fm;

/**
 * An accept that failed.
 */
public class TcpAcceptFailureArgs
{
	private Exception _exception;

	public TcpAcceptFailureArgs()
	{
	}

	public Exception getException()
	{
		return _exception;
	}

	public void setException(Exception value)
	{
		_exception = value;
	}
}
