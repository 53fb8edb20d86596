// Stand-in for the Adobe AIR runtime API (com.adobe.fre): an app ByteArray as native code sees it.
package com.adobe.fre;

import java.nio.ByteBuffer;

/**
 * The app's byte array; its bytes are read between acquire and release.
 */
public class FREByteArray extends FREObject
{
	private byte[] _bytes;

	private FREByteArray(byte[] bytes)
	{
		super(null);
		_bytes = bytes;
	}

	/**
	 * Creates a byte array holding the given bytes (the host's part: the app fills its arrays).
	 */
	public static FREByteArray newByteArray(byte[] bytes)
	{
		return new FREByteArray(bytes.clone());
	}

	/**
	 * Empty here; in AIR, acquire locks the array's bytes until release.
	 */
	public void acquire()
	{
	}

	public void release()
	{
	}

	public long getLength()
	{
		return _bytes.length;
	}

	/**
	 * Gets the bytes; they may be changed until release.
	 */
	public ByteBuffer getBytes()
	{
		return ByteBuffer.wrap(_bytes);
	}
}
