/*
 * First-in, first-out queue of SCTP control chunks held in an ArrayList: enqueue appends, peek
 * reads index 0, and dequeue reads index 0 and then removes it.
 */
package fm.icelink;

import fm.ArrayListExtensions;

import java.util.ArrayList;

class SCTPSendControlChunkQueue
{
	private ArrayList _controlChunks;

	public int getCount()
	{
		return ArrayListExtensions.getCount(_controlChunks);
	}

	public void enqueue(SCTPControlChunk chunk)
	{
		_controlChunks.add(chunk);
	}

	public SCTPControlChunk peek()
	{
		// On an empty queue, peek and dequeue both return null rather than throwing.
		if (_controlChunks == null || ArrayListExtensions.getCount(_controlChunks) <= 0)
		{
			return null;
		}
		else
		{
			return (SCTPControlChunk)ArrayListExtensions.getItem(_controlChunks).get(0);
		}
	}

	public SCTPControlChunk dequeue()
	{
		SCTPControlChunk controlChunk = null;
		if (_controlChunks != null && ArrayListExtensions.getCount(_controlChunks) > 0)
		{
			controlChunk = (SCTPControlChunk)ArrayListExtensions.getItem(_controlChunks).get(0);
			// Removing index 0 shifts the remaining chunks forward.
			ArrayListExtensions.removeAt(_controlChunks, 0);
		}
		return controlChunk;
	}

	public SCTPSendControlChunkQueue()
	{
		_controlChunks = new ArrayList();
	}
}
