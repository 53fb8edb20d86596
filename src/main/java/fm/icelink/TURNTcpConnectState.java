/*
 * Mutable holder that carries a STUN connect request, its response message, the server event
 * arguments and a callback together through an asynchronous TURN TCP connect step. Every field
 * starts as null and has a plain getter and setter with no checks.
 */
package fm.icelink;

import fm.SingleAction;

class TURNTcpConnectState {
	public TURNTcpConnectState()
	{
	}
	/* Public Properties */

	private STUNConnectRequest _request;
	public STUNConnectRequest getRequest()
	{
		return _request;
	}
	public void setRequest(final STUNConnectRequest value)
	{
		_request = value;
	}

	private STUNMessage _response;
	public STUNMessage getResponse()
	{
		return _response;
	}
	public void setResponse(final STUNMessage value)
	{
		_response = value;
	}

	private ServerEventArgs _serverArgs;
	public ServerEventArgs getServerArgs()
	{
		return _serverArgs;
	}
	public void setServerArgs(final ServerEventArgs value)
	{
		_serverArgs = value;
	}

	private SingleAction _callback;
	public SingleAction getCallback()
	{
		return _callback;
	}
	public void setCallback(final SingleAction value)
	{
		_callback = value;
	}
}
