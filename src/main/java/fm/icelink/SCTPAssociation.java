/*
 * Runs the association as a state machine guarded by one lock. The public calls and the timer
 * callback change state under _lock and only queue their outputs as events, which flush then
 * raises outside the lock. State goes from Inactive to Running once INIT is sent, to Finished on a
 * valid COOKIE ECHO or COOKIE ACK, and to Failed on close, on a peer SHUTDOWN or after too many
 * retries; nothing leaves Failed. Outgoing messages are cut into fragments that wait in _pending,
 * move to _outstanding when the peer's window allows, and leave it when a SACK covers them.
 * Received DATA collects in _received until its TSNs are contiguous, and is then reassembled and
 * delivered.
 */
package fm.icelink;

import fm.BitAssistant;
import fm.DoubleAction;
import fm.Log;
import fm.SingleAction;
import fm.TimeoutTimer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * An SCTP association (RFC 4960) over a datagram pipe, as data channels run it over DTLS
 * (RFC 8261): the four-way handshake, DATA with fragmentation and in-order reassembly, SACK,
 * retransmission on timeout and SHUTDOWN on close. Each side sends INIT when started and answers
 * every INIT with the same tag and initial TSN, so crossing INITs end in one association. Each
 * packet carries one chunk. There is no congestion control (the peer's window bounds what is
 * outstanding), no partial reliability, no unordered delivery and no stream reset.
 */
class SCTPAssociation
{
	private static final int _data = 0;
	private static final int _init = 1;
	private static final int _initAck = 2;
	private static final int _sack = 3;
	private static final int _shutdown = 7;
	private static final int _shutdownAck = 8;
	private static final int _cookieEcho = 10;
	private static final int _cookieAck = 11;
	private static final int _shutdownComplete = 14;

	private static final int _port = 5000;
	private static final int _streams = 1024;
	private static final int _window = 131072;
	private static final int _maxFragment = 1152;
	private static final int _maxRetransmissions = 10;
	/**
	 * Lookup table for the CRC32c checksum, one entry per byte value, filled once by the static
	 * block.
	 */
	private static int[] _crcTable = new int[256];
	private static SecureRandom _random = new SecureRandom();

	static
	{
		for (int i = 0; i < 256; i++)
		{
			int crc = i;
			for (int k = 0; k < 8; k++)
			{
				crc = ((crc & 1) != 0) ? (crc >>> 1) ^ 0x82F63B78 : crc >>> 1;
			}
			_crcTable[i] = crc;
		}
	}

	private Object _lock = new Object();
	private SingleAction _output;
	private DoubleAction _onMessage;
	/**
	 * Each entry is an action and its arguments: two elements for a SingleAction and three for a
	 * DoubleAction, as flush reads them.
	 */
	private ArrayList<Object[]> _events = new ArrayList<Object[]>();
	private SingleAction _onUp;
	private boolean _flushing;
	private ICESctpInitializationState _state = ICESctpInitializationState.Inactive;
	/**
	 * A random 32-bit tag with the low bit forced on, so it is never 0; INIT packets carry tag 0,
	 * and receive tells them apart by that.
	 */
	private long _localTag = (_random.nextInt() & 0xFFFFFFFFL) | 1L;
	private long _initialTSN = _random.nextInt() & 0xFFFFFFFFL;
	private long _nextTSN = _initialTSN;
	private long _peerTag;
	/**
	 * The last peer TSN received with no gap before it; DATA at or before it is old.
	 */
	private long _cumulativeTSN;
	private boolean _peerKnown;
	private SCTPChannels _channels = new SCTPChannels(_streams);
	private SCTPSendControlChunkQueue _controlChunks = new SCTPSendControlChunkQueue();
	private ArrayList<SCTPDataChunk> _pending = new ArrayList<SCTPDataChunk>();
	private SCTPDataQueue _outstanding = new SCTPDataQueue();
	/**
	 * Sum of the payload bytes in _outstanding, compared with _peerWindow before more fragments
	 * are sent.
	 */
	private long _outstandingBytes;
	private long _peerWindow = _window;
	private SCTPDataQueue _received = new SCTPDataQueue();
	/**
	 * Collects the fragments of the message being reassembled; it is null between messages.
	 */
	private ByteArrayOutputStream _fragments;
	/**
	 * Retransmission timeout in milliseconds; it is 3000 until a round trip has been measured.
	 */
	private int _rto = 3000;
	private int _srtt;
	private int _rttvar;
	private int _retransmissions;
	private TimeoutTimer _timer;
	/**
	 * Bumped on every stop, so a timer that fires after being replaced sees a stale generation and
	 * does nothing.
	 */
	private int _timerGeneration;

	/**
	 * Creates an association.
	 * @param output Raised with each packet to send on the datagram pipe.
	 * @param onMessage Raised in order with each message received and the ID (an Integer) of its stream.
	 */
	public SCTPAssociation(SingleAction output, DoubleAction onMessage)
	{
		_output = output;
		_onMessage = onMessage;
	}

	/**
	 * Starts the association: sends INIT, again on each timeout until the peer answers.
	 * @param onUp Raised with null once the association is up, or with the reason it failed.
	 */
	public void start(SingleAction onUp)
	{
		synchronized (_lock)
		{
			_onUp = onUp;
			// If the association is already up, onUp is raised at once and raiseUp clears it;
			// otherwise it waits for establish or fail.
			if (_state == ICESctpInitializationState.Finished)
			{
				raiseUp(null);
			}
			if (_state == ICESctpInitializationState.Inactive)
			{
				_state = ICESctpInitializationState.Running;
				// INIT goes out with tag 0 and is sent again on every timeout until an INIT ACK
				// takes it off the control queue.
				sendControlChunk(_init, 0, initValue(null));
			}
		}
		// Flushing always happens outside the lock, so callbacks can call back into the
		// association.
		flush();
	}

	/**
	 * Sends a message on a stream in fragments; while the handshake runs, the fragments wait.
	 * @param onAcknowledged Raised with null once the peer has acknowledged the whole message, or
	 * with the exception when the association is not started, has failed or closes first.
	 */
	public void send(int streamId, SCTPMessage message, SingleAction onAcknowledged)
	{
		synchronized (_lock)
		{
			SCTPChannel channel = _channels.getChannel(streamId);
			if (_state == ICESctpInitializationState.Inactive || _state == ICESctpInitializationState.Failed || channel == null)
			{
				// Refusals are queued as events too, so onAcknowledged runs from flush outside the
				// lock, like a normal outcome.
				_events.add(new Object[] { onAcknowledged, new Exception((channel == null) ? "The SCTP stream " + streamId + " does not exist." : "The SCTP association is not up.") });
			}
			else
			{
				byte[] payload = (message.getPayload() == null) ? new byte[0] : message.getPayload();
				// All fragments share one stream sequence number and take consecutive TSNs: 3000
				// bytes become chunks of 1152, 1152 and 696 bytes, the first marked as beginning
				// and the last as ending.
				int ssn = channel.nextSSN();
				int offset = 0;
				// A do-while, so an empty message still yields one chunk, marked as both beginning
				// and ending.
				do
				{
					int length = Math.min(_maxFragment, payload.length - offset);
					SCTPDataChunk chunk = new SCTPDataChunk(_nextTSN, streamId, ssn, message.getPayloadType(), Arrays.copyOfRange(payload, offset, offset + length), offset == 0, offset + length == payload.length);
					_nextTSN = (_nextTSN + 1) & 0xFFFFFFFFL;
					offset += length;
					if (offset == payload.length)
					{
						// Only the last fragment carries the callback, and acknowledgement is
						// cumulative, so the callback fires once the whole message is through.
						chunk.setOnAcknowledged(onAcknowledged);
					}
					_pending.add(chunk);
				}
				while (offset < payload.length);
				// While the state is Running, sendPending sends nothing, and the fragments wait
				// for establish.
				sendPending();
			}
		}
		flush();
	}

	/**
	 * Takes a packet from the datagram pipe; a packet with a wrong checksum and a chunk with a
	 * wrong verification tag are dropped.
	 */
	public void receive(byte[] data)
	{
		synchronized (_lock)
		{
			// The checksum is stored least significant byte first, so bytes 11 down to 8 are read
			// in reverse to rebuild it for the comparison.
			if (data.length >= 12 && crc32c(data) == (int)BitAssistant.toLongFromIntegerNetwork(new byte[] { data[11], data[10], data[9], data[8] }, 0))
			{
				long tag = BitAssistant.toLongFromIntegerNetwork(data, 4);
				boolean sack = false;
				int length;
				// Chunks are padded to 4 bytes, so the step rounds the length up: a 17-byte chunk
				// advances 20.
				for (int offset = 12; offset + 4 <= data.length; offset += (length + 3) & ~3)
				{
					int type = data[offset] & 0xFF;
					length = read16(data, offset + 2);
					// A length below the chunk header size, or one running past the packet, ends
					// parsing; chunks already handled stay handled.
					if (length < 4 || offset + length > data.length)
					{
						break;
					}
					// INIT must come with tag 0 and every other chunk with this side's tag; once
					// Failed, only SHUTDOWN ACK is still taken, so a close can be completed.
					if (tag == ((type == _init) ? 0 : _localTag) && (_state != ICESctpInitializationState.Failed || type == _shutdownAck))
					{
						sack |= processChunk(type, data[offset + 1] & 0xFF, Arrays.copyOfRange(data, offset + 4, offset + length));
					}
				}
				// One SACK answers all the DATA chunks of the packet.
				if (sack)
				{
					sendSack();
				}
			}
		}
		flush();
	}

	/**
	 * Closes the association: sends SHUTDOWN when it is up (without waiting for the answer) and
	 * fails the messages not yet acknowledged.
	 */
	public void close()
	{
		synchronized (_lock)
		{
			if (_state != ICESctpInitializationState.Failed)
			{
				if (_state == ICESctpInitializationState.Finished)
				{
					// SHUTDOWN carries the cumulative TSN and is sent once, not queued for
					// retransmission.
					send(_peerTag, new SCTPChunk(_shutdown, BitAssistant.getIntegerBytesFromLongNetwork(_cumulativeTSN)));
				}
				fail("The SCTP association was closed.");
			}
		}
		flush();
	}

	/**
	 * Handles one received chunk.
	 * @return Whether it was DATA, to be acknowledged.
	 */
	private boolean processChunk(int type, int flags, byte[] value)
	{
		// INIT is answered without any change of state: the INIT ACK goes to the peer's tag, taken
		// from bytes 0 to 3, and repeats this side's own tag and initial TSN.
		if (type == _init && value.length >= 16)
		{
			// The cookie keeps the peer's tag and initial TSN, and this side's tag to know it by.
			byte[] cookie = new byte[12];
			// Bytes 12 to 15 of the INIT are the peer's initial TSN.
			System.arraycopy(value, 0, cookie, 0, 4);
			System.arraycopy(value, 12, cookie, 4, 4);
			System.arraycopy(BitAssistant.getIntegerBytesFromLongNetwork(_localTag), 0, cookie, 8, 4);
			send(BitAssistant.toLongFromIntegerNetwork(value, 0), new SCTPChunk(_initAck, initValue(cookie)));
		}
		else if (type == _initAck && value.length >= 16 && _controlChunks.peek() != null && _controlChunks.peek().getType() == _init)
		{
			// INIT ACK only counts while this side's INIT still heads the control queue, so an
			// INIT ACK repeated after the cookie went out is ignored.
			byte[] cookie = getCookie(value);
			if (cookie != null)
			{
				meetPeer(BitAssistant.toLongFromIntegerNetwork(value, 0), BitAssistant.toLongFromIntegerNetwork(value, 12));
				// Replacing INIT with COOKIE ECHO in the queue makes the timer resend the echo
				// until COOKIE ACK arrives.
				_controlChunks.dequeue();
				sendControlChunk(_cookieEcho, _peerTag, cookie);
			}
		}
		else if (type == _cookieEcho && value.length == 12 && BitAssistant.toLongFromIntegerNetwork(value, 8) == _localTag)
		{
			// The cookie is accepted only when its last 4 bytes are this side's tag; meetPeer then
			// takes the peer's tag and TSN from it, unless an INIT ACK has already set them.
			meetPeer(BitAssistant.toLongFromIntegerNetwork(value, 0), BitAssistant.toLongFromIntegerNetwork(value, 4));
			establish();
			send(_peerTag, new SCTPChunk(_cookieAck, new byte[0]));
		}
		else if (type == _cookieAck && _peerKnown)
		{
			establish();
		}
		else if (type == _data && _peerKnown && value.length >= 12)
		{
			// DATA is taken only once the peer's initial TSN is known, since _cumulativeTSN has no
			// meaning before that.
			receiveData(SCTPDataChunk.parse(flags, value));
			return true;
		}
		else if (type == _sack && _state == ICESctpInitializationState.Finished && value.length >= 12)
		{
			receiveSack(value);
		}
		else if (type == _shutdown && _peerKnown)
		{
			send(_peerTag, new SCTPChunk(_shutdownAck, new byte[0]));
			// The peer's SHUTDOWN is answered first; then the association fails, raising the
			// exception to every unacknowledged message's callback.
			fail("The SCTP association was shut down by the peer.");
		}
		else if (type == _shutdownAck && _peerKnown)
		{
			send(_peerTag, new SCTPChunk(_shutdownComplete, new byte[0]));
		}
		return false;
	}

	/**
	 * Gets the value of INIT or INIT ACK: tag, window, stream counts and initial TSN, and for INIT
	 * ACK the State Cookie parameter.
	 */
	private byte[] initValue(byte[] cookie)
	{
		ByteBuffer value = ByteBuffer.allocate((cookie == null) ? 16 : 20 + cookie.length);
		// 16 bytes: tag, window, outbound and inbound stream counts, and initial TSN, all
		// big-endian.
		value.putInt((int)_localTag).putInt(_window).putShort((short)_streams).putShort((short)_streams).putInt((int)_initialTSN);
		if (cookie != null)
		{
			// Parameter type 7, with a length that covers its own 4-byte header, which is the form
			// getCookie looks for.
			value.putShort((short)7).putShort((short)(4 + cookie.length)).put(cookie);
		}
		return value.array();
	}

	/**
	 * Gets the State Cookie parameter of an INIT ACK value, or null.
	 */
	private static byte[] getCookie(byte[] value)
	{
		int length;
		// Parameters begin after the 16 fixed bytes and are padded to 4 bytes like chunks; a bad
		// length gives null rather than a partial cookie.
		for (int offset = 16; offset + 4 <= value.length; offset += (length + 3) & ~3)
		{
			length = read16(value, offset + 2);
			if (length < 4 || offset + length > value.length)
			{
				return null;
			}
			if (read16(value, offset) == 7)
			{
				return Arrays.copyOfRange(value, offset + 4, offset + length);
			}
		}
		return null;
	}

	/**
	 * Takes the peer's tag and initial TSN, once.
	 */
	private void meetPeer(long tag, long initialTSN)
	{
		if (!_peerKnown)
		{
			_peerKnown = true;
			_peerTag = tag;
			// The peer's first DATA carries initialTSN, so the cumulative TSN starts one below it:
			// an initial TSN of 0 gives 0xFFFFFFFF.
			_cumulativeTSN = (initialTSN - 1) & 0xFFFFFFFFL;
		}
	}

	private void establish()
	{
		if (_state != ICESctpInitializationState.Finished)
		{
			_state = ICESctpInitializationState.Finished;
			raiseUp(null);
			// Drops any INIT or COOKIE ECHO still waiting, so the timer stops resending them.
			while (_controlChunks.dequeue() != null)
			{
			}
			stopTimer();
			_retransmissions = 0;
			// Fragments queued during the handshake go out now.
			sendPending();
		}
	}

	/**
	 * Queues a chunk that waits for its answer and sends it; the timer sends it again.
	 */
	private void sendControlChunk(int type, final long tag, byte[] value)
	{
		SCTPControlChunk chunk = new SCTPControlChunk()
		{
		};
		chunk.setType(type);
		chunk.setValue(value);
		// The resend action keeps the tag it was created with, so INIT goes out with 0 on every
		// retry and COOKIE ECHO with the peer's tag.
		chunk.setTimeoutTimerThread(new SingleAction()
		{
			public void invoke(Object chunk)
			{
				send(tag, (SCTPChunk)chunk);
			}
		});
		_controlChunks.enqueue(chunk);
		chunk.getTimeoutTimerThread().invoke(chunk);
		startTimer();
	}

	/**
	 * Sends the waiting fragments that the peer's window takes.
	 */
	private void sendPending()
	{
		// With nothing outstanding, one fragment always goes out even past the peer's window, so a
		// small or zero window still lets data through one chunk at a time.
		while (_state == ICESctpInitializationState.Finished && _pending.size() > 0 && (_outstandingBytes == 0 || _outstandingBytes + _pending.get(0).getPayload().length <= _peerWindow))
		{
			SCTPDataChunk chunk = _pending.remove(0);
			chunk.setSentTime(System.currentTimeMillis());
			_outstanding.add(chunk);
			_outstandingBytes += chunk.getPayload().length;
			send(_peerTag, chunk);
			if (_timer == null)
			{
				startTimer();
			}
		}
	}

	/**
	 * Takes a DATA chunk and delivers the messages completed in TSN order (fragments of a message
	 * have consecutive TSNs).
	 */
	private void receiveData(SCTPDataChunk chunk)
	{
		// TSNs at or before the cumulative TSN, and ones already held, are duplicates and are
		// dropped; the packet is still acknowledged.
		if (!isAfter(chunk.getTSN(), _cumulativeTSN) || _received.chunkExists(chunk.getTSN()))
		{
			return;
		}
		_received.add(chunk);
		long next;
		// Delivery goes on only while the next TSN is present: with a cumulative TSN of 10 and TSN
		// 12 held, receiving 11 moves it to 12 and both chunks are consumed.
		while (_received.chunkExists(next = (_cumulativeTSN + 1) & 0xFFFFFFFFL))
		{
			chunk = _received.getChunk(next);
			_received.remove(next);
			_cumulativeTSN = next;
			if (chunk.getBeginning())
			{
				_fragments = new ByteArrayOutputStream();
			}
			// A null buffer means no beginning fragment was seen, and the fragment is skipped.
			if (_fragments != null)
			{
				_fragments.write(chunk.getPayload(), 0, chunk.getPayload().length);
				if (chunk.getEnding())
				{
					_events.add(new Object[] { _onMessage, new SCTPMessage(chunk.getPayloadType(), _fragments.toByteArray()), Integer.valueOf(chunk.getStreamId()) });
					_fragments = null;
				}
			}
		}
	}

	/**
	 * Sends a SACK: the cumulative TSN, the window and a gap block for each run of TSNs received
	 * past it.
	 */
	private void sendSack()
	{
		long[] offsets = _received.getTSNs();
		for (int i = 0; i < offsets.length; i++)
		{
			// Offsets from the cumulative TSN are taken modulo 2^32, so sorting still works across
			// wraparound.
			offsets[i] = (offsets[i] - _cumulativeTSN) & 0xFFFFFFFFL;
		}
		Arrays.sort(offsets);
		ByteBuffer value = ByteBuffer.allocate(12 + 4 * offsets.length);
		// The third word holds both the gap block count and the duplicate TSN count; it is zeroed
		// here, and the block count is patched in at byte 8 once known.
		value.putInt((int)_cumulativeTSN).putInt(_window).putInt(0);
		int blocks = 0;
		for (int i = 0; i < offsets.length; i++, blocks++)
		{
			value.putShort((short)offsets[i]);
			// Consecutive offsets join into one block: with a cumulative TSN of 100 and TSNs 102,
			// 103 and 105 held, the blocks are 2 to 3 and 5 to 5.
			while (i + 1 < offsets.length && offsets[i + 1] == offsets[i] + 1)
			{
				i++;
			}
			value.putShort((short)offsets[i]);
		}
		value.putShort(8, (short)blocks);
		// The buffer was sized for one block per TSN; only the bytes written are sent.
		send(_peerTag, new SCTPChunk(_sack, Arrays.copyOf(value.array(), value.position())));
	}

	/**
	 * Takes a SACK: drops the chunks acknowledged cumulatively (raising their messages' success),
	 * marks those in gap blocks, measures the round trip (RFC 4960 section 6.3.1) and restarts the
	 * timer.
	 */
	private void receiveSack(byte[] value)
	{
		long cumulativeTSN = BitAssistant.toLongFromIntegerNetwork(value, 0);
		_peerWindow = BitAssistant.toLongFromIntegerNetwork(value, 4);
		boolean advanced = false;
		int rtt = -1;
		long tsn;
		// Removes outstanding chunks up to the SACK's cumulative TSN, oldest first; getEarliestTSN
		// gives -1 when none remain.
		while ((tsn = _outstanding.getEarliestTSN()) != -1 && !isAfter(tsn, cumulativeTSN))
		{
			SCTPDataChunk chunk = _outstanding.getChunk(tsn);
			_outstanding.remove(tsn);
			_outstandingBytes -= chunk.getPayload().length;
			advanced = true;
			if (!chunk.getRetransmitted())
			{
				rtt = (int)(System.currentTimeMillis() - chunk.getSentTime());
			}
			if (chunk.getOnAcknowledged() != null)
			{
				_events.add(new Object[] { chunk.getOnAcknowledged(), null });
			}
		}
		int blocks = read16(value, 8);
		for (int i = 0; i < blocks && 16 + 4 * i <= value.length; i++)
		{
			// Gap offsets are relative to the SACK's cumulative TSN; marked chunks stay
			// outstanding but are skipped on retransmission.
			for (int offset = read16(value, 12 + 4 * i); offset <= read16(value, 14 + 4 * i); offset++)
			{
				SCTPDataChunk chunk = _outstanding.getChunk((cumulativeTSN + offset) & 0xFFFFFFFFL);
				if (chunk != null)
				{
					chunk.setAcknowledged(true);
				}
			}
		}
		if (rtt >= 0)
		{
			// The first sample sets srtt to it and rttvar to half of it, and later samples blend
			// in with weights of 1/4 and 1/8. A first sample of 200 gives 200 plus 4 times 100,
			// which is 600, raised to the 1000 minimum.
			_rttvar = (_srtt == 0) ? rtt / 2 : (3 * _rttvar + Math.abs(_srtt - rtt)) / 4;
			_srtt = (_srtt == 0) ? rtt : (7 * _srtt + rtt) / 8;
			_rto = Math.min(Math.max(_srtt + 4 * _rttvar, 1000), 60000);
		}
		if (advanced)
		{
			// Progress resets the retry count and restarts the timer for what is left, or stops it
			// when nothing is outstanding.
			_retransmissions = 0;
			if (_outstanding.getCount() > 0)
			{
				startTimer();
			}
			else
			{
				stopTimer();
			}
		}
		// A SACK may have freed window space or raised the peer's window.
		sendPending();
	}

	/**
	 * On the timer: sends the waiting control chunk or every outstanding DATA chunk not in a gap
	 * block again with the timeout doubled; fails the association after too many tries.
	 */
	private void timeout(int generation)
	{
		synchronized (_lock)
		{
			// A callback from a replaced or stopped timer carries an old generation and is
			// ignored.
			if (generation != _timerGeneration || _state == ICESctpInitializationState.Failed)
			{
				return;
			}
			_timer = null;
			// The eleventh consecutive timeout without progress fails the association.
			if (++_retransmissions > _maxRetransmissions)
			{
				fail("The SCTP peer does not answer.");
			}
			else
			{
				// Backs off exponentially, capped at 60 seconds; the new value holds until a round
				// trip is measured again.
				_rto = Math.min(_rto * 2, 60000);
				SCTPControlChunk controlChunk = _controlChunks.peek();
				if (controlChunk != null)
				{
					controlChunk.getTimeoutTimerThread().invoke(controlChunk);
				}
				for (long tsn : _outstanding.getTSNs())
				{
					SCTPDataChunk chunk = _outstanding.getChunk(tsn);
					if (!chunk.getAcknowledged())
					{
						chunk.setRetransmitted(true);
						send(_peerTag, chunk);
					}
				}
				startTimer();
			}
		}
		flush();
	}

	private void startTimer()
	{
		// Stopping first bumps the generation, which the new callback captures as its own.
		stopTimer();
		final int generation = _timerGeneration;
		_timer = new TimeoutTimer(new SingleAction()
		{
			public void invoke(Object state)
			{
				timeout(generation);
			}
		}, null);
		_timer.start(_rto);
	}

	private void stopTimer()
	{
		if (_timer != null)
		{
			_timer.stop();
			_timer = null;
		}
		_timerGeneration++;
	}

	private void raiseUp(String failure)
	{
		if (_onUp != null)
		{
			_events.add(new Object[] { _onUp, failure });
			_onUp = null;
		}
	}

	/**
	 * Ends the association: stops the timer and fails every message not yet acknowledged.
	 */
	private void fail(String reason)
	{
		_state = ICESctpInitializationState.Failed;
		raiseUp(reason);
		stopTimer();
		Exception exception = new Exception(reason);
		// Outstanding chunks join the pending ones, so a single pass raises the exception for
		// every message that had not been acknowledged.
		for (long tsn : _outstanding.getTSNs())
		{
			_pending.add(0, _outstanding.getChunk(tsn));
		}
		_outstanding.removeAll();
		for (SCTPDataChunk chunk : _pending)
		{
			if (chunk.getOnAcknowledged() != null)
			{
				_events.add(new Object[] { chunk.getOnAcknowledged(), exception });
			}
		}
		_pending.clear();
	}

	/**
	 * Queues a packet of one chunk: the common header with the ports, the tag and the CRC32c
	 * checksum (least significant byte first, RFC 4960 appendix B).
	 */
	private void send(long tag, SCTPChunk chunk)
	{
		byte[] bytes = chunk.getBytes();
		byte[] packet = new byte[12 + bytes.length];
		// Source and destination ports are both _port, big-endian.
		packet[0] = packet[2] = (byte)(_port >> 8);
		packet[1] = packet[3] = (byte)_port;
		System.arraycopy(BitAssistant.getIntegerBytesFromLongNetwork(tag), 0, packet, 4, 4);
		System.arraycopy(bytes, 0, packet, 12, bytes.length);
		int crc = crc32c(packet);
		for (int i = 0; i < 4; i++)
		{
			// The checksum is computed while its field is still zero and is stored least
			// significant byte first.
			packet[8 + i] = (byte)(crc >> (8 * i));
		}
		// The packet is queued rather than written, so the output runs in flush outside the lock.
		_events.add(new Object[] { _output, packet });
	}

	/**
	 * Raises the queued packets, messages and outcomes outside the lock, one thread at a time so
	 * messages keep their order.
	 */
	private void flush()
	{
		synchronized (_lock)
		{
			// A second caller, including a callback that re-enters through send or receive,
			// returns at once, and the running flusher picks up its events.
			if (_flushing)
			{
				return;
			}
			_flushing = true;
		}
		while (true)
		{
			Object[] event;
			synchronized (_lock)
			{
				if (_events.size() == 0)
				{
					_flushing = false;
					return;
				}
				// Events are taken one at a time under the lock and raised outside it, so events
				// queued in the meantime are still raised in order.
				event = _events.remove(0);
			}
			try
			{
				if (event.length == 2)
				{
					((SingleAction)event[0]).invoke(event[1]);
				}
				else
				{
					((DoubleAction)event[0]).invoke(event[1], event[2]);
				}
			}
			catch (Exception ex)
			{
				// A failing callback is logged and the loop goes on, so one handler cannot stop
				// later events.
				Log.error("Could not raise an SCTP event.", ex);
			}
		}
	}

	/**
	 * Gets the CRC32c of a packet, its checksum field (bytes 8 to 11) taken as zero.
	 */
	private static int crc32c(byte[] packet)
	{
		// Starts from all ones and inverts at the end, feeding each byte through the table;
		// treating bytes 8 to 11 as zero lets the same routine both check a received packet and
		// sign an outgoing one.
		int crc = -1;
		for (int i = 0; i < packet.length; i++)
		{
			crc = _crcTable[(crc ^ ((i >= 8 && i < 12) ? 0 : packet[i])) & 0xFF] ^ (crc >>> 8);
		}
		return ~crc;
	}

	private static int read16(byte[] data, int index)
	{
		return ((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF);
	}

	/**
	 * Gets whether TSN a comes after TSN b (serial number arithmetic).
	 */
	private static boolean isAfter(long a, long b)
	{
		// The 32-bit difference decides: a = 5 and b = 0xFFFFFFFE give 7, which is below 2^31, so
		// the result is true; equal TSNs give 0 and false.
		long difference = (a - b) & 0xFFFFFFFFL;
		return difference != 0 && difference < 0x80000000L;
	}
}
