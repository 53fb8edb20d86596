package fm.icelink;

/**
 * Base class of the ASN.1 values of an X.509 certificate.
 */
abstract class ASN1Any
{
}
