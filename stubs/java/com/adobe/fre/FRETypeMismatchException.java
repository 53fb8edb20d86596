// Stand-in for the Adobe AIR runtime API (com.adobe.fre): a value read as the wrong type.
package com.adobe.fre;

/**
 * Thrown when an FREObject is read as a type it does not have.
 */
public class FRETypeMismatchException extends Exception
{
}
