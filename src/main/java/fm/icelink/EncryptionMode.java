/*
 * Lists the encryption modes a stream can use, each with a fixed integer code, and resolves a code
 * back to its constant.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Encryption of a stream's media (SRTP over DTLS, or none).
 */
public enum EncryptionMode
{
	/** No encryption. */
	Null(1),
	/** No encryption, 32-bit authentication tag. */
	NullWeak(2),
	/** No encryption, 80-bit authentication tag. */
	NullStrong(3),
	/** AES-128, 32-bit authentication tag. */
	Aes128Weak(4),
	/** Default: AES-128, 80-bit authentication tag (written as "aes128Strong"). */
	Default(5);

	/**
	 * Filled once by the static block from every constant, keyed by its autoboxed assigned value.
	 */
	private static final Map lookup = new HashMap();
	static
	{
		for (EncryptionMode item : EnumSet.allOf(EncryptionMode.class))
		{
			lookup.put(item.getAssignedValue(), item);
		}
	}

	private final int value;

	private EncryptionMode(int value)
	{
		this.value = value;
	}

	public int getAssignedValue()
	{
		return value;
	}

	/**
	 * Returns null for a value no constant has.
	 */
	public static EncryptionMode getByAssignedValue(int assignedValue)
	{
		// For example, 5 gives Default and 0 gives null, because no constant has the value 0.
		return (EncryptionMode)lookup.get(assignedValue);
	}
}
