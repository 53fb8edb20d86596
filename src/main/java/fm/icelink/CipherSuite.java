package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Values run from 1 to 6 with no gaps or aliases, so each value maps back to exactly one suite.
 */
public enum CipherSuite {

	/** RSA key exchange with AES-128 and SHA. */
	Aes128Sha(1),

	/** Static DH key exchange with RSA, AES-128 and SHA. */
	DhRsaAes128Sha(2),

	/** Static ECDH key exchange with RSA, AES-128 and SHA. */
	EcdhRsaAes128Sha(3),

	/** Ephemeral DH key exchange with RSA, AES-128 and SHA. */
	DheRsaAes128Sha(4),

	/** Ephemeral ECDH key exchange with RSA, AES-128 and SHA. */
	EcdheRsaAes128Sha(5),

	/** Ephemeral ECDH key exchange with ECDSA, AES-128 and SHA. */
	EcdheEcdsaAes128Sha(6);

	private final int value;

	private static final Map lookup;

	static {
		lookup = new HashMap();

		for (CipherSuite suite : EnumSet.allOf(CipherSuite.class)) {
			// Boxed int keys: callers look up with an int, which autoboxes to match these keys.
			lookup.put(suite.getAssignedValue(), suite);
		}
	}

	private CipherSuite(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return value;
    }

    public static CipherSuite getByAssignedValue(int assignedValue) {
        // Returns null for any value outside 1 to 6.
        return (CipherSuite)lookup.get(assignedValue);
    }
}
