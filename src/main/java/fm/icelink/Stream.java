/*
 * Holds one stream's negotiation settings and the handlers for link events that concern it, and
 * converts it to and from the ICE media stream used in negotiation. toICEMediaStream lets a caller
 * number the dynamic payload types of several streams in turn, since it hands the next free number
 * back through an IntegerHolder. fromICEMediaStream rebuilds a Stream from the negotiated result.
 * Every event is delivered through raise, so a throwing handler never unwinds into the caller.
 * Each event keeps one combined SingleAction, which is replaced whole on every add or remove.
 */
package fm.icelink;

import fm.AsyncException;
import fm.Delegate;
import fm.IntegerHolder;
import fm.SingleAction;

/**
 * One media or data stream of a link: its type, protocol, formats and encryption, and the events
 * of the link as they concern this stream.
 */
public class Stream
{
	private StreamType _type;
	private StreamProtocol _protocol = StreamProtocol.Rtp;
	private RtpMode _rtpMode = RtpMode.Default;
	/**
	 * Null until set; toICEMediaStream treats null as no formats and builds an empty ICE format
	 * array.
	 */
	private StreamFormat[] _formats;
	/**
	 * Starts as a one-element array holding EncryptionMode.Null, so the ICE media stream gets a
	 * non-null array unless a caller sets null.
	 */
	private EncryptionMode[] _encryptionModes = new EncryptionMode[] { EncryptionMode.Null };
	private EncryptionRole _encryptionRole = EncryptionRole.Default;
	private boolean _offerDtls;
	private boolean _multiplexRtpRtcp;
	private boolean _disableKeepAliveThread;
	/**
	 * Defaults to 100; the setter checks no bound.
	 */
	private int _maxQueuedPackets = 100;

	/**
	 * Each event field stays null until a handler is added, and raise treats null as nothing to
	 * run.
	 */
	private SingleAction _onLinkInit;
	private SingleAction _onLinkUp;
	private SingleAction _onLinkDown;
	private SingleAction _onLinkReceiveRTP;
	private SingleAction _onLinkReceiveRTCP;
	private SingleAction _onLinkReceiveSCTP;

	/**
	 * Converts streams to JSON.
	 */
	public static String toJsonMultiple(Stream[] streams)
	{
		return Serializer.serializeStreamArray(streams);
	}

	/**
	 * Builds the ICE media stream for a stream. Formats with a dynamic payload type (96 and up)
	 * are numbered from firstDynamicPayloadType on; the next free number goes back through
	 * maxPayloadType, so the next stream continues from there.
	 */
	static ICEMediaStream toICEMediaStream(Stream stream, int firstDynamicPayloadType, IntegerHolder maxPayloadType, TransportAddress[] serverAddresses, int streamIndex)
	{
		// Counter for the next dynamic number; it advances only when a format is renumbered.
		int payloadType = firstDynamicPayloadType;
		StreamFormat[] formats = (stream.getFormats() == null) ? new StreamFormat[0] : stream.getFormats();
		ICEMediaFormat[] mediaFormats = new ICEMediaFormat[formats.length];
		for (int i = 0; i < formats.length; i++)
		{
			StreamFormat format = formats[i];
			int formatPayloadType = format.getPayloadType();
			// Static payload types below 96 keep their number, and dynamic ones are renumbered in
			// array order whatever their original value. Example: firstDynamicPayloadType 100 with
			// formats 0, 111, 96 gives 0, 100, 101.
			if (formatPayloadType >= 96)
			{
				formatPayloadType = payloadType++;
			}
			mediaFormats[i] = new ICEMediaFormat(formatPayloadType, format.getEncodingName(), format.getClockRate(), format.getEncodingParameters());
		}
		// Written even when nothing was renumbered: the example above writes 102, and with no
		// dynamic formats the value equals firstDynamicPayloadType.
		maxPayloadType.setValue(payloadType);
		// Only type, protocol, formats, encryption modes and multiplexing go into the constructor,
		// and the encryption role is set after it; RTP mode, DTLS offer, keep-alive and queue
		// limit are not carried over.
		ICEMediaStream mediaStream = new ICEMediaStream(stream.getType(), stream.getProtocol(), mediaFormats, stream.getEncryptionModes(), stream.getMultiplexRtpRtcp(), serverAddresses, streamIndex);
		mediaStream.setEncryptionRole(stream.getEncryptionRole());
		return mediaStream;
	}

	/**
	 * Builds the stream as the ICE media stream has it (after negotiation, the negotiated formats).
	 */
	static Stream fromICEMediaStream(ICEMediaStream mediaStream)
	{
		// The new stream starts from field defaults, so its RTP mode, encryption role, DTLS offer,
		// keep-alive flag and queue limit are defaults, not values taken from the media stream.
		Stream stream = new Stream();
		stream.setType(mediaStream.getType());
		stream.setProtocol(mediaStream.getProtocol());
		stream.setEncryptionModes(mediaStream.getEncryptionModes());
		stream.setMultiplexRtpRtcp(mediaStream.getMultiplexRtpRtcp());
		ICEMediaFormat[] mediaFormats = mediaStream.getFormats();
		// A null format array becomes an empty one, so the result never has null formats.
		StreamFormat[] formats = new StreamFormat[(mediaFormats == null) ? 0 : mediaFormats.length];
		for (int i = 0; i < formats.length; i++)
		{
			formats[i] = new StreamFormat();
			// The payload type is copied as negotiated and is not mapped back to the local number;
			// getMatchingNegotiatedFormat can pair the two by codec.
			formats[i].setPayloadType(mediaFormats[i].getRtpPayloadType());
			formats[i].setEncodingName(mediaFormats[i].getEncodingName());
			formats[i].setClockRate(mediaFormats[i].getClockRate());
			formats[i].setEncodingParameters(mediaFormats[i].getEncodingParameters());
		}
		stream.setFormats(formats);
		return stream;
	}

	/**
	 * Runs a stream handler the way the link runs its own: an exception goes to the link's
	 * unhandled-exception event, else it is rethrown on another thread.
	 */
	private static void raise(SingleAction handler, Object args, Link link, String source)
	{
		// A null handler means none was added, so nothing runs.
		if (handler != null)
		{
			try
			{
				// Only Exception is caught; an Error thrown by the handler goes up to the caller.
				handler.invoke(args);
			}
			catch (Exception exception)
			{
				// With no link, or when the link's unhandled-exception event returns false, the
				// exception goes to AsyncException.asyncThrow tagged with source; a true result
				// ends it here.
				if (link == null || !link.raiseUnhandledException(exception))
				{
					AsyncException.asyncThrow(exception, source);
				}
			}
		}
	}

	void raiseInit(LinkInitArgs e, int mediaIndex, int streamIndex)
	{
		// The link is read from the args to route a handler's exception, so e must not be null.
		raise(_onLinkInit, e, e.getLink(), "Stream -> OnLinkInit");
	}

	void raiseUp(LinkUpArgs e, int mediaIndex, int streamIndex)
	{
		raise(_onLinkUp, e, e.getLink(), "Stream -> OnLinkUp");
	}

	void raiseDown(LinkDownArgs e, int mediaIndex, int streamIndex)
	{
		raise(_onLinkDown, e, e.getLink(), "Stream -> OnLinkDown");
	}

	void doRaiseReceiveRTP(Link link, RTPPacket packet, int streamIndex, int mediaIndex, Stream negotiatedStream, StreamFormat streamFormat)
	{
		// Args are built only when a handler exists, so a packet with no listener costs no
		// allocation. Link must not be null, because its conference is read while the args are
		// filled.
		if (_onLinkReceiveRTP != null)
		{
			LinkReceiveRTPArgs args = new LinkReceiveRTPArgs();
			args.setLink(link);
			args.setConference(link.getConference());
			args.setPacket(packet);
			// The args carry both this configured stream and the negotiated stream passed in, plus
			// the caller's streamFormat.
			args.setStream(this);
			args.setStreamIndex(streamIndex);
			args.setMediaIndex(mediaIndex);
			args.setNegotiatedStream(negotiatedStream);
			args.setStreamFormat(streamFormat);
			raise(_onLinkReceiveRTP, args, link, "Stream -> OnLinkReceiveRTP");
		}
	}

	void doRaiseReceiveRTCP(Link link, RTCPPacket[] packets, int streamIndex, int mediaIndex, Stream negotiatedStream)
	{
		// Same shape as the RTP case, except that a batch of RTCP packets arrives at once and no
		// format is attached.
		if (_onLinkReceiveRTCP != null)
		{
			LinkReceiveRTCPArgs args = new LinkReceiveRTCPArgs();
			args.setLink(link);
			args.setConference(link.getConference());
			args.setPackets(packets);
			args.setStream(this);
			args.setStreamIndex(streamIndex);
			args.setMediaIndex(mediaIndex);
			args.setNegotiatedStream(negotiatedStream);
			raise(_onLinkReceiveRTCP, args, link, "Stream -> OnLinkReceiveRTCP");
		}
	}

	void doRaiseReceiveSCTP(Link link, SCTPMessage message, int channelIndex, int streamIndex, int mediaIndex, Stream negotiatedStream)
	{
		if (_onLinkReceiveSCTP != null)
		{
			LinkReceiveSCTPArgs args = new LinkReceiveSCTPArgs();
			args.setLink(link);
			args.setConference(link.getConference());
			args.setMessage(message);
			args.setChannelIndex(channelIndex);
			args.setStream(this);
			args.setStreamIndex(streamIndex);
			args.setMediaIndex(mediaIndex);
			args.setNegotiatedStream(negotiatedStream);
			raise(_onLinkReceiveSCTP, args, link, "Stream -> OnLinkReceiveSCTP");
		}
	}

	/**
	 * Adds a handler for the link's init event (LinkInitArgs).
	 */
	public void addOnLinkInit(SingleAction value)
	{
		// The combined delegate replaces the field, and raise invokes whatever it holds as one
		// SingleAction.
		_onLinkInit = (SingleAction)Delegate.combine(_onLinkInit, value);
	}

	public void removeOnLinkInit(SingleAction value)
	{
		// Pass the same instance given to the add method; the field can become null again, which
		// silences the event.
		_onLinkInit = (SingleAction)Delegate.remove(_onLinkInit, value);
	}

	/**
	 * Adds a handler for the link's up event (LinkUpArgs).
	 */
	public void addOnLinkUp(SingleAction value)
	{
		_onLinkUp = (SingleAction)Delegate.combine(_onLinkUp, value);
	}

	public void removeOnLinkUp(SingleAction value)
	{
		_onLinkUp = (SingleAction)Delegate.remove(_onLinkUp, value);
	}

	/**
	 * Adds a handler for the link's down event (LinkDownArgs).
	 */
	public void addOnLinkDown(SingleAction value)
	{
		_onLinkDown = (SingleAction)Delegate.combine(_onLinkDown, value);
	}

	public void removeOnLinkDown(SingleAction value)
	{
		_onLinkDown = (SingleAction)Delegate.remove(_onLinkDown, value);
	}

	/**
	 * Adds a handler for RTP received on this stream (LinkReceiveRTPArgs).
	 */
	public void addOnLinkReceiveRTP(SingleAction value)
	{
		_onLinkReceiveRTP = (SingleAction)Delegate.combine(_onLinkReceiveRTP, value);
	}

	public void removeOnLinkReceiveRTP(SingleAction value)
	{
		_onLinkReceiveRTP = (SingleAction)Delegate.remove(_onLinkReceiveRTP, value);
	}

	/**
	 * Adds a handler for RTCP received on this stream (LinkReceiveRTCPArgs).
	 */
	public void addOnLinkReceiveRTCP(SingleAction value)
	{
		_onLinkReceiveRTCP = (SingleAction)Delegate.combine(_onLinkReceiveRTCP, value);
	}

	public void removeOnLinkReceiveRTCP(SingleAction value)
	{
		_onLinkReceiveRTCP = (SingleAction)Delegate.remove(_onLinkReceiveRTCP, value);
	}

	/**
	 * Adds a handler for SCTP messages received on this stream (LinkReceiveSCTPArgs).
	 */
	public void addOnLinkReceiveSCTP(SingleAction value)
	{
		_onLinkReceiveSCTP = (SingleAction)Delegate.combine(_onLinkReceiveSCTP, value);
	}

	public void removeOnLinkReceiveSCTP(SingleAction value)
	{
		_onLinkReceiveSCTP = (SingleAction)Delegate.remove(_onLinkReceiveSCTP, value);
	}

	/**
	 * Gets the media type.
	 */
	public StreamType getType()
	{
		return _type;
	}

	/**
	 * Sets the media type.
	 */
	public void setType(StreamType value)
	{
		_type = value;
	}

	/**
	 * Gets the protocol (RTP by default).
	 */
	public StreamProtocol getProtocol()
	{
		return _protocol;
	}

	/**
	 * Sets the protocol (RTP by default).
	 */
	public void setProtocol(StreamProtocol value)
	{
		_protocol = value;
	}

	/**
	 * Gets the RTP mode.
	 */
	public RtpMode getRtpMode()
	{
		return _rtpMode;
	}

	/**
	 * Sets the RTP mode.
	 */
	public void setRtpMode(RtpMode value)
	{
		_rtpMode = value;
	}

	/**
	 * Gets the RTP formats, in order of preference.
	 */
	public StreamFormat[] getFormats()
	{
		return _formats;
	}

	/**
	 * Sets the RTP formats, in order of preference.
	 */
	public void setFormats(StreamFormat[] value)
	{
		_formats = value;
	}

	/**
	 * Gets the encryption modes, in order of preference (Null by default: no DTLS/SRTP).
	 */
	public EncryptionMode[] getEncryptionModes()
	{
		return _encryptionModes;
	}

	/**
	 * Sets the encryption modes, in order of preference (Null by default: no DTLS/SRTP).
	 */
	public void setEncryptionModes(EncryptionMode[] value)
	{
		_encryptionModes = value;
	}

	/**
	 * Gets the DTLS role.
	 */
	public EncryptionRole getEncryptionRole()
	{
		return _encryptionRole;
	}

	/**
	 * Sets the DTLS role.
	 */
	public void setEncryptionRole(EncryptionRole value)
	{
		_encryptionRole = value;
	}

	/**
	 * Gets whether DTLS is offered.
	 */
	public boolean getOfferDtls()
	{
		return _offerDtls;
	}

	/**
	 * Sets whether DTLS is offered.
	 */
	public void setOfferDtls(boolean value)
	{
		_offerDtls = value;
	}

	/**
	 * Gets whether RTP and RTCP share one component.
	 */
	public boolean getMultiplexRtpRtcp()
	{
		return _multiplexRtpRtcp;
	}

	/**
	 * Sets whether RTP and RTCP share one component.
	 */
	public void setMultiplexRtpRtcp(boolean value)
	{
		_multiplexRtpRtcp = value;
	}

	/**
	 * Gets whether the stream's keep-alive thread is off.
	 */
	public boolean getDisableKeepAliveThread()
	{
		return _disableKeepAliveThread;
	}

	/**
	 * Sets whether the stream's keep-alive thread is off.
	 */
	public void setDisableKeepAliveThread(boolean value)
	{
		_disableKeepAliveThread = value;
	}

	/**
	 * Gets the most packets queued for the stream.
	 */
	public int getMaxQueuedPackets()
	{
		return _maxQueuedPackets;
	}

	/**
	 * Sets the most packets queued for the stream.
	 */
	public void setMaxQueuedPackets(int value)
	{
		_maxQueuedPackets = value;
	}
}
