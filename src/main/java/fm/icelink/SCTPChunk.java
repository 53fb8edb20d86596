package fm.icelink;

/**
 * Base class of the SCTP chunks (RFC 4960 section 3.2). Only the bookkeeping types exist here;
 * the SCTP association that would send them has no file (issue of the SCTP data channels).
 */
abstract class SCTPChunk
{
	protected SCTPChunk()
	{
	}
}
