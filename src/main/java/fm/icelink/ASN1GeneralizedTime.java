/*
 * Wraps a Date as an ASN.1 GeneralizedTime value; the Date reference is kept and returned as
 * given, with no conversion.
 */
package fm.icelink;

import java.util.Date;

/**
 * An ASN.1 GeneralizedTime value.
 */
class ASN1GeneralizedTime extends ASN1Any
{
	private Date _value;

	/**
	 * Creates a GeneralizedTime value.
	 * 
	 * @param value The time.
	 */
	public ASN1GeneralizedTime(Date value)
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
