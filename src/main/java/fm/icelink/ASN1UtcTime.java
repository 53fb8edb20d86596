/*
 * Wraps a Date as an ASN.1 UTCTime value; the reference passed in is kept and returned unchanged.
 */
package fm.icelink;

import java.util.Date;

/**
 * An ASN.1 UTCTime value.
 */
class ASN1UtcTime extends ASN1Any
{
	private Date _value;

	/**
	 * Creates a UTCTime value.
	 * 
	 * @param value The time.
	 */
	public ASN1UtcTime(Date value)
	{
		_value = value;
	}

	/**
	 * Gets the time.
	 */
	public Date getValue()
	{
		return _value;
	}
}
