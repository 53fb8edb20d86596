/*
 * Bundles what one pending server-address lookup needs while a Link initializes: the host and port
 * to resolve, the index of the server address it stands for, and the action to run once the
 * lookups are done. Every member is package-private, so only code in this package creates and
 * reads these records.
 */
package fm.icelink;

import fm.SingleAction;

/**
 * State of one server-address lookup during Link initialization.
 */
class LinkInitializeState
{
	private SingleAction _complete;
	private String _host;
	private int _port;
	private int _index;

	/**
	 * Gets the action to run when all lookups are done.
	 */
	SingleAction getComplete()
	{
		return _complete;
	}

	/**
	 * Sets the action to run when all lookups are done.
	 */
	void setComplete(SingleAction value)
	{
		_complete = value;
	}

	/**
	 * Gets the host name to resolve.
	 */
	String getHost()
	{
		return _host;
	}

	/**
	 * Sets the host name to resolve.
	 */
	void setHost(String value)
	{
		_host = value;
	}

	/**
	 * Gets the server port.
	 */
	int getPort()
	{
		return _port;
	}

	/**
	 * Sets the server port.
	 */
	void setPort(int value)
	{
		_port = value;
	}

	/**
	 * Gets the position of the server address.
	 */
	int getIndex()
	{
		return _index;
	}

	/**
	 * Sets the position of the server address.
	 */
	void setIndex(int value)
	{
		_index = value;
	}
}
