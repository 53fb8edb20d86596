/*
 * Pairs a payload protocol identifier with the message data. The identifier is held in a long so
 * that every unsigned 32-bit value fits, and both parts are fixed at construction.
 */
package fm.icelink;

/**
 * An SCTP user message: the payload protocol identifier (unsigned 32-bit) and the data.
 */
public class SCTPMessage
{
	private long _payloadType;
	private byte[] _payload;

	/**
	 * Creates an SCTP message.
	 * 
	 * @param payloadType The payload protocol identifier.
	 * @param payload The data.
	 */
	public SCTPMessage(long payloadType, byte[] payload)
	{
		_payloadType = payloadType;
		_payload = payload;
	}

	/**
	 * Gets the payload protocol identifier.
	 */
	public long getPayloadType()
	{
		return _payloadType;
	}

	/**
	 * Gets the data.
	 */
	public byte[] getPayload()
	{
		return _payload;
	}
}
