package fm.icelink;

/**
 * One SCTP stream (data channel) of an association, by ID.
 */
class SCTPChannel
{
	private int _id;

	/**
	 * Creates a channel.
	 * 
	 * @param id The stream ID.
	 */
	public SCTPChannel(int id)
	{
		_id = id;
	}

	/**
	 * Gets the stream ID.
	 */
	public int getID()
	{
		return _id;
	}
}
