/*
 * Writes a one-byte value whose top bit is the R flag; parseBytes reads that bit back, and the
 * message writer pads the value to four bytes.
 */
package fm.icelink;

/**
 * The EVEN-PORT attribute of a TURN Allocate request: ask for an even relayed port, and with the R
 * bit also reserve the next port.
 */
public class STUNEvenPortAttribute extends STUNAttribute
{
	private boolean _reserveNextHigherPort;

	/**
	 * Creates an EVEN-PORT attribute.
	 * 
	 * @param reserveNextHigherPort Whether the server should reserve the next higher port too.
	 */
	public STUNEvenPortAttribute(boolean reserveNextHigherPort)
	{
		_reserveNextHigherPort = reserveNextHigherPort;
	}

	@Override
	int getTypeValue()
	{
		return 0x0018;
	}

	@Override
	byte[] getValueBytes(byte[] transactionId)
	{
		// Only the top bit is used; the other seven bits are always zero.
		return new byte[] { (byte)(_reserveNextHigherPort ? 0x80 : 0x00) };
	}
}
