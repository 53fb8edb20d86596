/*
 * Holds an X.509 certificate time as a Date plus a flag that picks its ASN.1 encoding, UTCTime or
 * GeneralizedTime, and converts between that pair and the matching ASN.1 objects. fromAsn1 sets
 * the flag from the item's runtime type, and toAsn1 picks the ASN.1 class from the flag, so a
 * round trip keeps the encoding choice.
 */
package fm.icelink;

import fm.DateExtensions;
import fm.Global;

import java.util.Date;

 // UtcTime, GeneralizedTime

class X509Time
{
    public X509Time()
    {
        this(DateExtensions.getUtcNow(), X509TimeType.Utc);
    }

    public X509Time(Date time, X509TimeType type)
    {
        setTime(time);
        setTimeType(type);
    }

    private Date _time = new Date();
    public Date getTime()
    {
        return _time;
    }
    public void setTime(Date value)
    {
        _time = value;
    }

    private X509TimeType _timeType;
    public X509TimeType getTimeType()
    {
        return _timeType;
    }
    public void setTimeType(X509TimeType value)
    {
        _timeType = value;
    }

    public static X509Time fromAsn1(ASN1Any item)
    {
        // Stays null when neither cast yields an object, so any other ASN.1 value gives null.
        X509Time time = null;
        ASN1UtcTime utcTime = Global.tryCast(item, ASN1UtcTime.class);
        if (utcTime != null)
        {
            time = new X509Time(utcTime.getValue(), X509TimeType.Utc);
        }
        else
        {
            ASN1GeneralizedTime generalizedTime = Global.tryCast(item, ASN1GeneralizedTime.class);
            if (generalizedTime != null)
            {
                time = new X509Time(generalizedTime.getValue(), X509TimeType.Generalized);
            }
        }
        return time;
    }

    public ASN1Any toAsn1()
    {
        // Stays null when the type is null, so no ASN.1 object is built then.
        ASN1Any item = null;
        if (Global.equals(getTimeType(), X509TimeType.Utc))
        {
            item = new ASN1UtcTime(getTime());
        }
        else if (Global.equals(getTimeType(), X509TimeType.Generalized))
        {
            item = new ASN1GeneralizedTime(getTime());
        }
        return item;
    }
}
