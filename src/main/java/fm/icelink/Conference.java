/*
 * Manages one Link per remote peer, keyed by peer id, and routes signalling between those links
 * and a caller-supplied SignalProvider. Offers and candidates received through the provider are
 * dispatched to the matching link, or open a new answering link. Offers, answers and candidates
 * that a link produces are sent back out through the provider. The _links map is the shared state:
 * creation, lookup, unlink, stop and a link's own Down event all touch it under its monitor. start
 * must come before any remote offer is handled, and stop closes every link.
 */
package fm.icelink;

import fm.Log;
import fm.SingleAction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A conference of Links to several peers. Each Link takes the conference's settings and is
 * signalled through the caller's SignalProvider; its events carry the conference.
 */
public class Conference extends BaseConference
{
	private SignalProvider _signalProvider;
	/**
	 * Holds at most one link per peer id; every read and write synchronizes on this map, because
	 * signal-provider callbacks and link events can arrive on other threads.
	 */
	private HashMap<String, Link> _links = new HashMap<String, Link>();

	/**
	 * Exceptions are caught and logged here so that a bad offer never propagates back into the
	 * signal provider's dispatch.
	 */
	private SingleAction<ReceiveOfferAnswerArgs> _onReceivedOfferAnswer = new SingleAction<ReceiveOfferAnswerArgs>()
	{
		public void invoke(ReceiveOfferAnswerArgs e)
		{
			try
			{
				receiveOfferAnswer(e);
			}
			catch (Exception ex)
			{
				Log.error("Could not accept offer/answer.", ex);
			}
		}
	};

	private SingleAction<ReceiveCandidateArgs> _onReceivedCandidate = new SingleAction<ReceiveCandidateArgs>()
	{
		public void invoke(ReceiveCandidateArgs e)
		{
			// A candidate from a peer with no link yet is dropped; the offer carries it too.
			Link link = getLink(e.getPeerId());
			try
			{
				if (link != null)
				{
					link.addRemoteCandidate(e.getCandidate());
				}
			}
			catch (Exception ex)
			{
				Log.error("Could not add remote candidate.", ex);
			}
		}
	};

	/**
	 * When sending fails, the link is closed, because a peer that never got the offer or answer
	 * could never complete negotiation with it.
	 */
	private SingleAction<LinkOfferAnswerArgs> _onLinkOfferAnswer = new SingleAction<LinkOfferAnswerArgs>()
	{
		public void invoke(LinkOfferAnswerArgs e)
		{
			final Link link = e.getLink();
			SendOfferAnswerArgs args = new SendOfferAnswerArgs(Conference.this, link.getPeerId(), e.getOfferAnswer());
			args.setOnFailure(new SingleAction<Exception>()
			{
				public void invoke(Exception ex)
				{
					Log.error("Could not send offer/answer.", ex);
					close(link, "Could not send offer/answer.");
				}
			});
			_signalProvider.sendOfferAnswer(args);
		}
	};

	private SingleAction<LinkCandidateArgs> _onLinkCandidate = new SingleAction<LinkCandidateArgs>()
	{
		public void invoke(LinkCandidateArgs e)
		{
			_signalProvider.sendCandidate(new SendCandidateArgs(Conference.this, e.getLink().getPeerId(), e.getCandidate()));
		}
	};

	private SingleAction<LinkDownArgs> _onLinkDown = new SingleAction<LinkDownArgs>()
	{
		public void invoke(LinkDownArgs e)
		{
			synchronized (_links)
			{
				// The identity check keeps a stale Down event from removing a newer link that has
				// since replaced the old one under the same peer id.
				if (_links.get(e.getLink().getPeerId()) == e.getLink())
				{
					_links.remove(e.getLink().getPeerId());
				}
			}
		}
	};

	/**
	 * Creates a conference with its STUN/TURN server addresses (may be null), its streams and the
	 * caller's signal provider.
	 */
	public Conference(String[] serverAddresses, Stream[] streams, SignalProvider signalProvider)
	{
		setServerAddresses(serverAddresses);
		setStreams(streams);
		_signalProvider = signalProvider;
	}

	/**
	 * Starts the signal provider; from then on an offer from an unknown peer is answered.
	 */
	public void start(StartArgs args)
	{
		// The handlers are registered before the provider starts, so an offer arriving as soon as
		// it starts is already routed.
		args.setConference(this);
		_signalProvider.addReceivedOfferAnswer(_onReceivedOfferAnswer);
		_signalProvider.addReceivedCandidate(_onReceivedCandidate);
		_signalProvider.start(args);
	}

	/**
	 * Closes every link and stops the signal provider.
	 */
	public void stop(StopArgs args)
	{
		// Handlers are removed first, so no new link can be created from an incoming offer while
		// the existing ones are being closed.
		_signalProvider.removeReceivedOfferAnswer(_onReceivedOfferAnswer);
		_signalProvider.removeReceivedCandidate(_onReceivedCandidate);
		ArrayList<Link> links;
		// The map is copied and cleared under the lock, and the links are closed outside it, so
		// Down handlers that lock _links again find nothing to remove.
		synchronized (_links)
		{
			links = new ArrayList<Link>(_links.values());
			_links.clear();
		}
		for (Link link : links)
		{
			close(link, "Conference stopped.");
		}
		args.setConference(this);
		_signalProvider.stop(args);
	}

	/**
	 * Links to a peer: creates a link with the conference's settings and sends its offer.
	 */
	public Link link(String peerId) throws Exception
	{
		// The offer is created in the initialized callback, because a link can only create one
		// after initialize has finished.
		return createLink(peerId, new SingleAction<Link>()
		{
			public void invoke(Link link)
			{
				try
				{
					link.createOffer(new CreateArgs());
				}
				catch (Exception ex)
				{
					Log.error("Could not create offer.", ex);
				}
			}
		});
	}

	/**
	 * Closes the link to a peer, if there is one.
	 */
	public void unlink(String peerId)
	{
		Link link;
		synchronized (_links)
		{
			// The link is removed under the lock before it is closed, so its Down event finds no
			// entry and leaves the map alone.
			link = _links.remove(peerId);
		}
		if (link != null)
		{
			close(link, "Unlinked.");
		}
	}

	private Link getLink(String peerId)
	{
		synchronized (_links)
		{
			return _links.get(peerId);
		}
	}

	/**
	 * An answer goes to the peer's link; an offer from an unknown peer makes a link that accepts
	 * it and answers.
	 */
	private void receiveOfferAnswer(final ReceiveOfferAnswerArgs e) throws Exception
	{
		Link link = getLink(e.getPeerId());
		// An answer, or a renegotiation offer, goes to the existing link. A non-offer from an
		// unknown peer matches neither branch and is dropped.
		if (link != null)
		{
			link.accept(new AcceptArgs(e.getOfferAnswer()));
		}
		else if (e.getOfferAnswer().getIsOffer())
		{
			createLink(e.getPeerId(), new SingleAction<Link>()
			{
				public void invoke(Link link)
				{
					try
					{
						// The remote offer is accepted before the answer is created, because the
						// answer depends on the negotiated remote description.
						link.accept(new AcceptArgs(e.getOfferAnswer()));
						link.createAnswer(new CreateArgs());
					}
					catch (Exception ex)
					{
						Log.error("Could not answer offer.", ex);
					}
				}
			});
		}
	}

	private Link createLink(String peerId, SingleAction<Link> initialized) throws Exception
	{
		Link link = new Link();
		link.setPeerId(peerId);
		link.setConference(this);
		// Every per-link setting is copied from the conference at creation time, so later changes
		// to the conference affect only links created afterwards.
		link.setSuppressPrivateCandidates(getSuppressPrivateCandidates());
		link.setSuppressPublicCandidates(getSuppressPublicCandidates());
		link.setSuppressRelayCandidates(getSuppressRelayCandidates());
		link.setRtpPortMin(getRtpPortMin());
		link.setRtpPortMax(getRtpPortMax());
		link.setSctpPortMin(getSctpPortMin());
		link.setSctpPortMax(getSctpPortMax());
		link.setCandidateMode(getCandidateMode());
		link.setEarlyCandidatesTimeout(getEarlyCandidatesTimeout());
		link.setKeepAliveInterval(getKeepAliveInterval());
		link.setDisableAutomaticReports(getDisableAutomaticReports());
		link.setIceUsernameFragment(getIceUsernameFragment());
		link.setIcePassword(getIcePassword());
		link.setCname(getCname());
		link.setDtlsCertificate(getDtlsCertificate());
		link.setDtlsCipherSuites(getDtlsCipherSuites());
		link.setDtlsServerMinVersion(getDtlsServerMinVersion());
		link.setDtlsServerMaxVersion(getDtlsServerMaxVersion());
		link.setDtlsClientVersion(getDtlsClientVersion());
		link.setVirtualAdapters(getVirtualAdapters());
		// The handlers are attached before initialize, so candidates and offers produced during
		// initialization are already forwarded.
		link.addOnOfferAnswer(_onLinkOfferAnswer);
		link.addOnCandidate(_onLinkCandidate);
		link.addOnDown(_onLinkDown);
		synchronized (_links)
		{
			// The link is stored before initialize, so remote candidates that arrive during setup
			// find it through getLink. The put replaces any earlier link for the same peer.
			_links.put(peerId, link);
		}
		link.initialize(getServerAddresses(), getRelayUsernames(), getRelayPasswords(), getRelayRealms(), getStreams(), initialized);
		return link;
	}

	/**
	 * Failures are logged rather than thrown, so one link that fails to close does not stop stop()
	 * from closing the rest.
	 */
	private static void close(Link link, String reason)
	{
		try
		{
			link.close(new CloseArgs(reason));
		}
		catch (Exception ex)
		{
			Log.error("Could not close link.", ex);
		}
	}
}
