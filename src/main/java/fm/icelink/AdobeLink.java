/*
 * Bridges a Link to an Adobe AIR app as its native-extension context. The constructor registers
 * this context for log output, creates the Link and subscribes to its events. Each event becomes
 * an asynchronous status event whose code is the event name and whose payload is a string.
 * getFunctions exposes the names the app may call, each bound to this context. Received RTP and
 * RTCP arguments cannot travel as strings, so they are queued and their event carries an empty
 * payload; popReceiveRTPArgs and popReceiveRTCPArgs hand them out in arrival order. dispose only
 * detaches this context from logging.
 */
package fm.icelink;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import fm.Log;
import fm.SingleAction;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class AdobeLink extends FREContext
{
	/**
	 * The wrapped Link, created in the constructor before any handler is attached to it.
	 */
	Link link;

    /**
     * Raw-typed FIFO queues of received args waiting to be popped; each has its own lock, so RTP
     * and RTCP traffic never block each other.
     */
    private Queue receiveRTCPArgsQueue = new LinkedList<LinkReceiveRTCPArgs>();
    private Queue receiveRTPArgsQueue = new LinkedList<LinkReceiveRTPArgs>();
    private Object receiveRTCPArgsQueueLock = new Object();
    private Object receiveRTPArgsQueueLock = new Object();

    public AdobeLink()
    {
    	// The log provider sends output only to the oldest context still registered, so this one
    	// receives logs only once no earlier context remains.
    	AdobeLogProvider.addContext(this);

        link = new Link();

        link.addOnCandidate( new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkCandidateArgs)sender);
            }
        	public void invoke(LinkCandidateArgs e)
            {
                dispatchStatusEventAsync("onCandidate", e.getCandidate().toJson());
            }
        });

        link.addOnDown( new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkDownArgs)sender);
            }
        	public void invoke(LinkDownArgs e)
            {
                // The payload joins the exception message and the reason with a pipe, e.g. message
                // "m" and reason "r" give "m|r"; a null message appears as "null".
                dispatchStatusEventAsync("onDown", e.getException().getMessage() + "|" + e.getReason());
            }
        });

        link.addOnInit( new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkInitArgs)sender);
            }
        	public void invoke(LinkInitArgs e)
            {
                // The initiator flag becomes the string "true" or "false".
                dispatchStatusEventAsync("onInit", e.getInitiator() ? "true" : "false");
            }
        });

        link.addOnOfferAnswer( new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkOfferAnswerArgs)sender);
            }
        	public void invoke(LinkOfferAnswerArgs e)
            {
                dispatchStatusEventAsync("onOfferAnswer", e.getOfferAnswer().toJson());
            }
        });

        link.addOnReceiveRTCP(new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkReceiveRTCPArgs)sender);
            }
        	public void invoke(LinkReceiveRTCPArgs e)
            {
                try
                {
                    // Queue before dispatching: the event is asynchronous, so anything that pops
                    // in response finds the args already queued, whereas LinkedList.remove() on an
                    // empty queue throws NoSuchElementException.
                    pushReceiveRTCPArgs(e);
                    dispatchStatusEventAsync("onReceiveRTCP", "");
                }
                catch (Exception ex)
                {
                    // Failures are logged instead of being thrown back into the Link's event
                    // raising.
                    Log.error("Could not raise Link.onReceiveRTCP", ex);
                }
            }
        });

        link.addOnReceiveRTP(new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkReceiveRTPArgs)sender);
            }
        	public void invoke(LinkReceiveRTPArgs e)
            {
                try
                {
                    // Same order as RTCP: queue first, then signal with an empty payload.
                    pushReceiveRTPArgs(e);
                    dispatchStatusEventAsync("onReceiveRTP", "");
                }
                catch (Exception ex)
                {
                    Log.error("Could not raise Link.onReceiveRTP", ex);
                }
            }
        });

        link.addOnUp( new SingleAction() {
        	@SuppressWarnings("RedundantCast")
			public void invoke(Object sender)
            {
                invoke((LinkUpArgs)sender);
            }
        	public void invoke(LinkUpArgs e)
            {
                // The negotiated streams are sent together as one JSON string.
                dispatchStatusEventAsync("onUp", Stream.toJsonMultiple(e.getNegotiatedStreams()));
            }
        });
    }

    public void dispose()
    {
    	// After this, log output goes to the next oldest registered context, if there is one.
    	AdobeLogProvider.removeContext(this);
    }

    public Map getFunctions()
    {
        // Keys must match the names the app calls through the extension; each value is a new
        // function object bound to this context.
        Map functionMap = new HashMap();

        functionMap.put( "getSuppressPrivateCandidates", new AdobeLink$GetSuppressPrivateCandidates(this) );
        functionMap.put( "setSuppressPrivateCandidates", new AdobeLink$SetSuppressPrivateCandidates(this) );
        functionMap.put( "getSuppressPublicCandidates", new AdobeLink$GetSuppressPublicCandidates(this) );
        functionMap.put( "setSuppressPublicCandidates", new AdobeLink$SetSuppressPublicCandidates(this) );
        functionMap.put( "getSuppressRelayCandidates", new AdobeLink$GetSuppressRelayCandidates(this) );
        functionMap.put( "setSuppressRelayCandidates", new AdobeLink$SetSuppressRelayCandidates(this) );
        functionMap.put( "getRtpPortMin", new AdobeLink$GetRtpPortMin(this) );
        functionMap.put( "setRtpPortMin", new AdobeLink$SetRtpPortMin(this) );
        functionMap.put( "getRtpPortMax", new AdobeLink$GetRtpPortMax(this) );
        functionMap.put( "setRtpPortMax", new AdobeLink$SetRtpPortMax(this) );
        functionMap.put( "getRelayUsername", new AdobeLink$GetRelayUsername(this) );
        functionMap.put( "setRelayUsername", new AdobeLink$SetRelayUsername(this) );
        functionMap.put( "getRelayRealm", new AdobeLink$GetRelayRealm(this) );
        functionMap.put( "setRelayRealm", new AdobeLink$SetRelayRealm(this) );
        functionMap.put( "getRelayPassword", new AdobeLink$GetRelayPassword(this) );
        functionMap.put( "setRelayPassword", new AdobeLink$SetRelayPassword(this) );
        functionMap.put( "getCandidateMode", new AdobeLink$GetCandidateMode(this) );
        functionMap.put( "setCandidateMode", new AdobeLink$SetCandidateMode(this) );
        functionMap.put( "getEarlyCandidatesTimeout", new AdobeLink$GetEarlyCandidatesTimeout(this) );
        functionMap.put( "setEarlyCandidatesTimeout", new AdobeLink$SetEarlyCandidatesTimeout(this) );
        functionMap.put( "getServerAddresses", new AdobeLink$GetServerAddresses(this) );
        functionMap.put( "setServerAddresses", new AdobeLink$SetServerAddresses(this) );
        functionMap.put( "getStreams", new AdobeLink$GetStreams(this) );
        functionMap.put( "setStreams", new AdobeLink$SetStreams(this) );
        functionMap.put( "receiveRTCP", new AdobeLink$ReceiveRTCP(this) );
        functionMap.put( "receiveRTP", new AdobeLink$ReceiveRTP(this) );
        functionMap.put( "initializeInternal", new AdobeLink$InitializeInternal(this) );
        functionMap.put( "createInternal", new AdobeLink$CreateInternal(this) );
        functionMap.put( "acceptInternal", new AdobeLink$AcceptInternal(this) );
        functionMap.put( "addRemoteCandidateInternal", new AdobeLink$AddRemoteCandidateInternal(this) );
        functionMap.put( "closeInternal", new AdobeLink$CloseInternal(this) );
        functionMap.put( "sendRTPInternal", new AdobeLink$SendRTPInternal(this) );
        functionMap.put( "sendRTCPInternal", new AdobeLink$SendRTCPInternal(this) );

        return functionMap;
    }

    final void pushReceiveRTCPArgs(LinkReceiveRTCPArgs e)
    {
        synchronized (receiveRTCPArgsQueueLock)
        {
            receiveRTCPArgsQueue.add(e);
        }
    }

    final void pushReceiveRTPArgs(LinkReceiveRTPArgs e)
    {
        synchronized (receiveRTPArgsQueueLock)
        {
            receiveRTPArgsQueue.add(e);
        }
    }

    final LinkReceiveRTCPArgs popReceiveRTCPArgs()
    {
        synchronized (receiveRTCPArgsQueueLock)
        {
            // Throws NoSuchElementException when nothing is queued, because each onReceiveRTCP
            // event queues exactly one arg to pop.
            return (LinkReceiveRTCPArgs)receiveRTCPArgsQueue.remove();
        }
    }

    final LinkReceiveRTPArgs popReceiveRTPArgs()
    {
        synchronized (receiveRTPArgsQueueLock)
        {
            // Same contract as popReceiveRTCPArgs: one arg for each onReceiveRTP event, and an
            // exception when the queue is empty.
            return (LinkReceiveRTPArgs)receiveRTPArgsQueue.remove();
        }
    }

    /**
     * Reads the bytes of an app ByteArray (packets passed to the send functions).
     */
    static byte[] getBytes(FREObject value) throws Exception
    {
        // Throws ClassCastException if the app passed anything other than a ByteArray.
        FREByteArray byteArray = (FREByteArray)value;
        // The buffer may be read only while acquired; the finally block releases it even when the
        // copy throws.
        byteArray.acquire();
        try
        {
            // Copies exactly getLength() bytes, e.g. a 1200-byte packet fills a 1200-element array
            // that stays usable after release.
            byte[] bytes = new byte[(int)byteArray.getLength()];
            byteArray.getBytes().get(bytes);
            return bytes;
        }
        finally
        {
            byteArray.release();
        }
    }

}
