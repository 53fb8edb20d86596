/*
 * Flag attribute of type 0x0025 whose value is always an empty array, so its presence alone
 * carries the meaning.
 */
package fm.icelink;

/**
 * The USE-CANDIDATE attribute: the controlling agent nominates the pair of this check. It has no
 * value.
 */
public class STUNUseCandidateAttribute extends STUNAttribute
{
	/**
	 * Creates a USE-CANDIDATE attribute.
	 */
	public STUNUseCandidateAttribute()
	{
	}

	@Override
	int getTypeValue()
	{
		return 0x0025;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		return new byte[0];
	}
}
