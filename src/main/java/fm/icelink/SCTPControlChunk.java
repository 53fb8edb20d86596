/*
 * Abstract base that adds two settable values to SCTPChunk: a SingleAction held as the timeout
 * timer, and a flag for bundling with DATA and SACK chunks; subclasses reach it through the
 * protected constructor.
 */
package fm.icelink;

import fm.SingleAction;

abstract class SCTPControlChunk extends SCTPChunk
{
	private SingleAction _timeoutTimerThread;
	public SingleAction getTimeoutTimerThread() { return _timeoutTimerThread; }
	public void setTimeoutTimerThread(SingleAction value) { _timeoutTimerThread = value; }

	private boolean _canBundleWithDataAndSACKChunks;
	public boolean getCanBundleWithDataAndSACKChunks() { return _canBundleWithDataAndSACKChunks; }
	public void setCanBundleWithDataAndSACKChunks(boolean value) { _canBundleWithDataAndSACKChunks = value; }

	protected SCTPControlChunk()
	{
	}
}
