package fm.icelink;

/**
 * An SCTP DATA chunk (RFC 4960 section 3.3.1), kept by its transmission sequence number.
 */
class SCTPDataChunk extends SCTPChunk
{
	private long _tsn;

	/**
	 * Creates a DATA chunk.
	 * 
	 * @param tsn The transmission sequence number.
	 */
	public SCTPDataChunk(long tsn)
	{
		_tsn = tsn;
	}

	/**
	 * Gets the transmission sequence number.
	 */
	public long getTSN()
	{
		return _tsn;
	}
}
