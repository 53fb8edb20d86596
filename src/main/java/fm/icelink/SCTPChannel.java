/*
 * Holds one stream's ID and hands out its stream sequence numbers in order: each call to nextSSN
 * returns the current number and then advances the counter.
 */
package fm.icelink;

/**
 * One SCTP stream (data channel) of an association, by ID.
 */
class SCTPChannel
{
	private int _id;
	private int _nextSSN;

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

	/**
	 * Gets the stream sequence number for the next message sent on the channel (16 bits, wrapping).
	 */
	public int nextSSN()
	{
		int ssn = _nextSSN;
		// The mask keeps the counter within 16 bits, so after 65535 is returned the next call
		// returns 0.
		_nextSSN = (_nextSSN + 1) & 0xFFFF;
		return ssn;
	}
}
