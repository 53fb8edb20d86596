/*
 * Carries the stopping conference and two completion callbacks to a signal provider. Only code in
 * the package can set the conference. The callbacks have public setters, so callers outside the
 * package can supply them.
 */
package fm.icelink;

import fm.Dynamic;
import fm.SingleAction;

/**
 * Arguments to stop a signal provider.
 */
public class StopArgs extends Dynamic
{
	private Conference _conference;
	/**
	 * Null unless set; a provider that runs it must allow for that.
	 */
	private SingleAction _onFailure;
	/**
	 * Null unless set; per its getter, a provider runs it with these same arguments.
	 */
	private SingleAction _onSuccess;

	/**
	 * Gets the conference that stops the signal provider.
	 */
	public Conference getConference()
	{
		return _conference;
	}

	/**
	 * Sets the conference that stops the signal provider.
	 */
	void setConference(Conference value)
	{
		_conference = value;
	}

	/**
	 * Gets the action the signal provider runs with the exception if it could not stop.
	 */
	public SingleAction getOnFailure()
	{
		return _onFailure;
	}

	/**
	 * Sets the action the signal provider runs with the exception if it could not stop.
	 */
	public void setOnFailure(SingleAction value)
	{
		_onFailure = value;
	}

	/**
	 * Gets the action the signal provider runs with these args once it has stopped.
	 */
	public SingleAction getOnSuccess()
	{
		return _onSuccess;
	}

	/**
	 * Sets the action the signal provider runs with these args once it has stopped.
	 */
	public void setOnSuccess(SingleAction value)
	{
		_onSuccess = value;
	}
}
