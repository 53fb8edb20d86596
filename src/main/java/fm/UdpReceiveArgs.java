/*
 * Holds the state and callbacks that UdpSocket uses for a receive that does not complete at once.
 * The socket keeps this object as its pending receive and, from its reading thread, raises success
 * or failure and then complete. The state is copied into each success or failure result, and null
 * callbacks are skipped.
 */
package fm;

/**
 * The callbacks for the result of a receive; one instance may serve many receives.
 */
public class UdpReceiveArgs
{
	private Object _state;
	private SingleAction _onSuccess;
	private SingleAction _onFailure;
	private SingleAction _onComplete;

	/**
	 * @param state State handed back in the results.
	 */
	public UdpReceiveArgs(Object state)
	{
		_state = state;
	}

	public Object getState()
	{
		return _state;
	}

	public SingleAction getOnSuccess()
	{
		return _onSuccess;
	}

	/**
	 * Sets the callback invoked with UdpReceiveSuccessArgs.
	 */
	public void setOnSuccess(SingleAction value)
	{
		_onSuccess = value;
	}

	public SingleAction getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Sets the callback invoked with UdpReceiveFailureArgs.
	 */
	public void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}

	public SingleAction getOnComplete()
	{
		return _onComplete;
	}

	/**
	 * Sets the callback invoked with UdpReceiveCompleteArgs after success or failure.
	 */
	public void setOnComplete(SingleAction value)
	{
		_onComplete = value;
	}
}
