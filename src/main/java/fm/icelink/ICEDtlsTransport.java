/*
 * Adapts a media stream to the BouncyCastle DTLS engine: the stream pushes received records into a
 * queue that receive drains, and records the engine writes go back out through the stream's
 * sendDtls. start runs the handshake on a daemon thread as client or server, checks the peer
 * certificate's SHA-256 fingerprint, enforces the SRTP protection profile and exports keying
 * material. That thread then keeps reading application data for the stream. stop sets a closed
 * flag that halts both queueing and the engine's reads. A failure reaches onComplete once, either
 * from fail() or from the handshake exception.
 */
package fm.icelink;

import fm.Log;
import fm.SingleAction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.tls.AlertDescription;
import org.bouncycastle.tls.Certificate;
import org.bouncycastle.tls.CertificateRequest;
import org.bouncycastle.tls.ClientCertificateType;
import org.bouncycastle.tls.DTLSClientProtocol;
import org.bouncycastle.tls.DTLSServerProtocol;
import org.bouncycastle.tls.DTLSTransport;
import org.bouncycastle.tls.DatagramTransport;
import org.bouncycastle.tls.DefaultTlsClient;
import org.bouncycastle.tls.DefaultTlsServer;
import org.bouncycastle.tls.ExporterLabel;
import org.bouncycastle.tls.HashAlgorithm;
import org.bouncycastle.tls.KeyExchangeAlgorithm;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.SRTPProtectionProfile;
import org.bouncycastle.tls.SignatureAlgorithm;
import org.bouncycastle.tls.SignatureAndHashAlgorithm;
import org.bouncycastle.tls.TlsAuthentication;
import org.bouncycastle.tls.TlsContext;
import org.bouncycastle.tls.TlsCredentialedDecryptor;
import org.bouncycastle.tls.TlsCredentialedSigner;
import org.bouncycastle.tls.TlsCredentials;
import org.bouncycastle.tls.TlsExtensionsUtils;
import org.bouncycastle.tls.TlsFatalAlert;
import org.bouncycastle.tls.TlsSRTPUtils;
import org.bouncycastle.tls.TlsServerCertificate;
import org.bouncycastle.tls.TlsUtils;
import org.bouncycastle.tls.UseSRTPData;
import org.bouncycastle.tls.crypto.TlsCertificate;
import org.bouncycastle.tls.crypto.TlsCryptoParameters;
import org.bouncycastle.tls.crypto.impl.bc.BcDefaultTlsCredentialedDecryptor;
import org.bouncycastle.tls.crypto.impl.bc.BcDefaultTlsCredentialedSigner;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

/**
 * The DTLS association of a media stream (RFC 5763, RFC 5764): the handshake runs over the
 * stream's nominated pair as client or server (as the setup attributes settle it), the peer's
 * certificate is checked against the fingerprint of its description, the SRTP master keys come
 * from the key export of the negotiated protection profile, and application data is carried once
 * connected. The stream hands over the DTLS records it receives (first byte 20-63). The handshake
 * gives up after 10 seconds.
 */
class ICEDtlsTransport implements DatagramTransport
{
	/**
	 * A single crypto provider with one random source, shared by every transport.
	 */
	private static BcTlsCrypto _crypto = new BcTlsCrypto(new SecureRandom());
	/**
	 * Milliseconds the engine may spend on a handshake; both Client and Server return this value.
	 */
	private static int _handshakeTimeout = 10000;

	private ICEMediaStream _mediaStream;
	private AsymmetricKeyParameter _privateKey;
	private Certificate _certificate;
	private String _fingerprint;
	private CipherSuite[] _cipherSuites;
	private ProtocolVersion _serverMinVersion;
	private ProtocolVersion _serverMaxVersion;
	private ProtocolVersion _clientVersion;
	/**
	 * Records handed over by processData wait here until the engine's receive polls them; the
	 * queue has no size bound.
	 */
	private LinkedBlockingQueue<byte[]> _received = new LinkedBlockingQueue<byte[]>();
	private volatile boolean _closed;
	/**
	 * Set by any alert from the peer; it ends the application-data loop.
	 */
	private volatile boolean _peerClosed;
	private volatile ICEDtlsHandshakeState _state = ICEDtlsHandshakeState.Inactive;
	private volatile DTLSTransport _transport;
	private String _remoteFingerprint;
	private int _srtpProfile;
	private byte[] _srtpKeys;
	/**
	 * Set by fail(); while it is set, a later handshake exception does not raise onComplete a
	 * second time.
	 */
	private String _failure;
	private SingleAction _onComplete;

	/**
	 * Creates the transport of a stream.
	 * @param mediaStream The stream that sends the records and receives the application data.
	 * @param certificate The certificate with its private key (RSA or EC).
	 * @param cipherSuites The cipher suites, or null for the DTLS defaults.
	 * @param serverMinVersion The lowest version as server (a ProtocolVersion), or null for DTLS 1.0.
	 * @param serverMaxVersion The highest version as server, or null for DTLS 1.2.
	 * @param clientVersion The highest version as client, or null for DTLS 1.2.
	 */
	public ICEDtlsTransport(ICEMediaStream mediaStream, KeyStore.PrivateKeyEntry certificate, CipherSuite[] cipherSuites, Object serverMinVersion, Object serverMaxVersion, Object clientVersion) throws Exception
	{
		_mediaStream = mediaStream;
		byte[] encoded = certificate.getCertificate().getEncoded();
		// The private key is re-read from its encoding into the engine's own key form; isEc tells
		// key types apart by the class of this parsed key.
		_privateKey = PrivateKeyFactory.createKey(certificate.getPrivateKey().getEncoded());
		_certificate = new Certificate(new TlsCertificate[] { _crypto.createCertificate(encoded) });
		// Hashed once here from the DER bytes; createMediaDescription advertises the result.
		_fingerprint = getFingerprint(encoded);
		_cipherSuites = cipherSuites;
		// Null arguments fall back to DTLS 1.0 as the lowest version and 1.2 as the highest;
		// non-null arguments must be ProtocolVersion instances or the cast throws.
		_serverMinVersion = (serverMinVersion == null) ? ProtocolVersion.DTLSv10 : (ProtocolVersion)serverMinVersion;
		_serverMaxVersion = (serverMaxVersion == null) ? ProtocolVersion.DTLSv12 : (ProtocolVersion)serverMaxVersion;
		_clientVersion = (clientVersion == null) ? ProtocolVersion.DTLSv12 : (ProtocolVersion)clientVersion;
	}

	/**
	 * Makes a self-signed certificate (EC P-256, SHA-256 with ECDSA) for a link that has none.
	 */
	public static KeyStore.PrivateKeyEntry createCertificate() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair keyPair = generator.generateKeyPair();
		X500Name name = new X500Name("CN=link");
		long now = System.currentTimeMillis();
		// Valid from one day (86400000 ms) before now until 365 days after. The serial number is
		// the current time in milliseconds, so two certificates made in the same millisecond share
		// it.
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 365L * 86400000L), name, keyPair.getPublic());
		byte[] encoded = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keyPair.getPrivate())).getEncoded();
		java.security.cert.Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
		return new KeyStore.PrivateKeyEntry(keyPair.getPrivate(), new java.security.cert.Certificate[] { certificate });
	}

	/**
	 * Gets the fingerprint attribute value of a DER certificate ("sha-256 AB:CD:...").
	 */
	static String getFingerprint(byte[] encoded) throws Exception
	{
		StringBuilder sb = new StringBuilder("sha-256 ");
		for (byte b : MessageDigest.getInstance("SHA-256").digest(encoded))
		{
			// The prefix is 8 characters long, so every byte after the first gets a colon; for
			// example, digest bytes 0xAB and 0x0C give "sha-256 AB:0C".
			if (sb.length() > 8)
			{
				sb.append(':');
			}
			// Masking with 0xFF turns a negative byte such as -1 into 255, which prints as FF.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Gets the fingerprint of the local certificate ("sha-256 AB:CD:...").
	 */
	public String getFingerprint()
	{
		return _fingerprint;
	}

	/**
	 * Gets the exported SRTP keying material (client key, server key, client salt, server salt),
	 * or null without SRTP.
	 */
	public byte[] getSrtpKeys()
	{
		return _srtpKeys;
	}

	/**
	 * Gets the SRTP protection profile of an encryption mode, or 0 for Null.
	 */
	static int getSrtpProfile(EncryptionMode encryptionMode)
	{
		if (encryptionMode == EncryptionMode.Default)
		{
			return SRTPProtectionProfile.SRTP_AES128_CM_HMAC_SHA1_80;
		}
		if (encryptionMode == EncryptionMode.Aes128Weak)
		{
			return SRTPProtectionProfile.SRTP_AES128_CM_HMAC_SHA1_32;
		}
		if (encryptionMode == EncryptionMode.NullStrong)
		{
			return SRTPProtectionProfile.SRTP_NULL_HMAC_SHA1_80;
		}
		if (encryptionMode == EncryptionMode.NullWeak)
		{
			return SRTPProtectionProfile.SRTP_NULL_HMAC_SHA1_32;
		}
		// Any other mode, such as Null or a null argument, maps to 0, which start takes to mean no
		// SRTP.
		return 0;
	}

	/**
	 * Queues a received DTLS record.
	 */
	void processData(byte[] data)
	{
		// Once the transport is stopped, records are dropped instead of queued.
		if (!_closed)
		{
			_received.offer(data);
		}
	}

	/**
	 * Runs the handshake on its own thread, then receives application data until closed.
	 * @param client Whether this side is the DTLS client (setup "active").
	 * @param remoteFingerprint The fingerprint attribute value of the remote description.
	 * @param srtpProfile The SRTP protection profile to negotiate, or 0 for none.
	 * @param onComplete Raised with null when the handshake has finished, else with the reason.
	 */
	public void start(final boolean client, String remoteFingerprint, int srtpProfile, final SingleAction onComplete)
	{
		_remoteFingerprint = remoteFingerprint;
		_srtpProfile = srtpProfile;
		// These fields are set before the thread starts, so the handshake callbacks read the
		// current values.
		_state = ICEDtlsHandshakeState.Running;
		_onComplete = onComplete;
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// This call blocks until the handshake ends; the engine pulls records through
					// receive and writes them through send below.
					_transport = client ? new DTLSClientProtocol().connect(new Client(), ICEDtlsTransport.this) : new DTLSServerProtocol().accept(new Server(), ICEDtlsTransport.this);
				}
				catch (Exception ex)
				{
					_state = ICEDtlsHandshakeState.Failed;
					// Skipped when stop has already run or when fail() has already raised its own
					// reason.
					if (!_closed && _failure == null)
					{
						onComplete.invoke("DTLS handshake failed. " + ex.getMessage());
					}
					return;
				}
				_state = ICEDtlsHandshakeState.Finished;
				// notifyHandshakeComplete has already exported the SRTP keys by now, so the
				// listener can read getSrtpKeys.
				onComplete.invoke(null);
				receiveApplicationData();
			}
		}, "DTLS handshake");
		// A daemon thread does not keep the JVM alive once the rest of the program has ended.
		thread.setDaemon(true);
		thread.start();
	}

	private void receiveApplicationData()
	{
		try
		{
			byte[] buffer = new byte[getReceiveLimit()];
			while (!_closed && !_peerClosed)
			{
				// Waits at most one second, so the loop rechecks the closed flags at least once a
				// second; a negative length means nothing arrived.
				int length = _transport.receive(buffer, 0, buffer.length, 1000);
				if (length >= 0)
				{
					// Copies the bytes, because the buffer is reused on the next pass.
					_mediaStream.processDtlsApplicationData(Arrays.copyOf(buffer, length));
				}
			}
		}
		catch (Exception ex)
		{
			Log.debug("DTLS transport closed.", ex);
		}
	}

	/**
	 * Sends application data.
	 * @return False when the handshake has not finished or the transport is closed.
	 */
	public boolean send(byte[] data)
	{
		if (_state != ICEDtlsHandshakeState.Finished || _closed)
		{
			return false;
		}
		try
		{
			_transport.send(data, 0, data.length);
			return true;
		}
		catch (IOException ex)
		{
			Log.debug("Could not send DTLS application data.", ex);
			return false;
		}
	}

	/**
	 * Sends close_notify if connected and closes the transport.
	 */
	public void stop()
	{
		DTLSTransport transport = _transport;
		// close is sent only once; a repeated stop skips it.
		if (transport != null && !_closed)
		{
			try
			{
				transport.close();
			}
			catch (IOException ex)
			{
			}
		}
		// Set only after closing, so close can still write its records through send(), which
		// checks this flag.
		_closed = true;
	}

	public int getReceiveLimit()
	{
		return 1500;
	}

	public int getSendLimit()
	{
		return 1200;
	}

	public int receive(byte[] buf, int off, int len, int waitMillis) throws IOException
	{
		if (_closed)
		{
			throw new IOException("The DTLS transport is closed.");
		}
		byte[] data;
		try
		{
			// Blocks for up to waitMillis; an interrupt becomes an IOException, which ends the
			// handshake or the receive loop.
			data = _received.poll(waitMillis, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException ex)
		{
			throw new IOException(ex);
		}
		if (data == null)
		{
			// Returning -1 tells the engine that the wait timed out with no data.
			return -1;
		}
		// A record longer than len is cut down to len bytes.
		int length = Math.min(len, data.length);
		System.arraycopy(data, 0, buf, off, length);
		return length;
	}

	public void send(byte[] buf, int off, int len) throws IOException
	{
		if (!_closed)
		{
			// Copies only the slice the engine wrote, because buf may be reused.
			_mediaStream.sendDtls(Arrays.copyOfRange(buf, off, off + len));
		}
	}

	/**
	 * Raised by DTLS when the association ends or fails; the stream's sockets stay open (stop
	 * ends the transport).
	 */
	public void close()
	{
	}

	/**
	 * Checks the peer's certificate against the remote fingerprint.
	 */
	private void verify(Certificate certificate) throws IOException
	{
		try
		{
			// Only the first certificate of the chain is hashed, and the comparison ignores case,
			// so lower-case hex in the remote attribute also matches.
			if (certificate != null && !certificate.isEmpty() && getFingerprint(certificate.getCertificateAt(0).getEncoded()).equalsIgnoreCase(_remoteFingerprint))
			{
				return;
			}
		}
		catch (Exception ex)
		{
		}
		// A parse or hashing error also ends up here, as does an empty or missing chain.
		fail("The remote DTLS certificate does not match the fingerprint of the remote description.");
		throw new TlsFatalAlert(AlertDescription.bad_certificate);
	}

	/**
	 * Raises this side's reason before the fatal alert goes out, so the link goes Down with it
	 * rather than with the peer's answer to the alert.
	 */
	private void fail(String reason)
	{
		_failure = reason;
		_onComplete.invoke(reason);
	}

	private boolean isEc()
	{
		return _privateKey instanceof ECPrivateKeyParameters;
	}

	private TlsCredentialedSigner getSigner(TlsContext context)
	{
		// Only on version 1.2 is the algorithm pinned to SHA-256 with ECDSA or RSA, chosen by key
		// type; earlier versions pass null.
		SignatureAndHashAlgorithm algorithm = TlsUtils.isTLSv12(context) ? SignatureAndHashAlgorithm.getInstance(HashAlgorithm.sha256, isEc() ? SignatureAlgorithm.ecdsa : SignatureAlgorithm.rsa) : null;
		return new BcDefaultTlsCredentialedSigner(new TlsCryptoParameters(context), _crypto, _privateKey, _certificate, algorithm);
	}

	/**
	 * Gets the cipher suites to offer or accept: the configured ones, else the defaults; a server
	 * keeps those its key can sign (or decrypt) for.
	 */
	private int[] selectCipherSuites(int[] defaults, boolean server)
	{
		ArrayList<Integer> suites = new ArrayList<Integer>();
		// Configured suites replace the defaults entirely rather than adding to them.
		if (_cipherSuites == null)
		{
			for (int suite : defaults)
			{
				suites.add(suite);
			}
		}
		else
		{
			for (CipherSuite cipherSuite : _cipherSuites)
			{
				suites.add(getCipherSuite(cipherSuite));
			}
		}
		ArrayList<Integer> kept = new ArrayList<Integer>();
		for (Integer suite : suites)
		{
			int keyExchange = TlsUtils.getKeyExchangeAlgorithm(suite.intValue());
			// A client keeps every suite. A server with an EC key keeps ECDHE_ECDSA suites only,
			// and one with an RSA key keeps RSA, DHE_RSA and ECDHE_RSA suites. For example,
			// configured DhRsaAes128Sha and EcdheRsaAes128Sha leave only the ECDHE_RSA suite for
			// an RSA server and nothing for an EC one.
			if (!server || (isEc() ? keyExchange == KeyExchangeAlgorithm.ECDHE_ECDSA : (keyExchange == KeyExchangeAlgorithm.RSA || keyExchange == KeyExchangeAlgorithm.DHE_RSA || keyExchange == KeyExchangeAlgorithm.ECDHE_RSA)))
			{
				kept.add(suite);
			}
		}
		int[] result = new int[kept.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = kept.get(i).intValue();
		}
		return result;
	}

	private static int getCipherSuite(CipherSuite cipherSuite)
	{
		switch (cipherSuite)
		{
			case DhRsaAes128Sha:
				return org.bouncycastle.tls.CipherSuite.TLS_DH_RSA_WITH_AES_128_CBC_SHA;
			case EcdhRsaAes128Sha:
				return org.bouncycastle.tls.CipherSuite.TLS_ECDH_RSA_WITH_AES_128_CBC_SHA;
			case DheRsaAes128Sha:
				return org.bouncycastle.tls.CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA;
			case EcdheRsaAes128Sha:
				return org.bouncycastle.tls.CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA;
			case EcdheEcdsaAes128Sha:
				return org.bouncycastle.tls.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA;
			// Every other enum value falls back to RSA key exchange with AES-128-CBC-SHA.
			default:
				return org.bouncycastle.tls.CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA;
		}
	}

	/**
	 * Exports the SRTP keying material once the handshake has finished.
	 */
	private void exportSrtpKeys(TlsContext context)
	{
		if (_srtpProfile != 0)
		{
			// 60 bytes: two 16-byte keys and two 14-byte salts, in the order client key, server
			// key, client salt, server salt, which is how processDTLSEncryptionMode slices them.
			_srtpKeys = context.exportKeyingMaterial(ExporterLabel.dtls_srtp, null, 2 * (16 + 14));
		}
	}

	private class Client extends DefaultTlsClient
	{
		Client()
		{
			super(_crypto);
		}

		@Override
		protected ProtocolVersion[] getSupportedVersions()
		{
			// Offers every version from the configured one down to DTLS 1.0; for example, DTLS 1.2
			// gives 1.2 and 1.0.
			return _clientVersion.downTo(ProtocolVersion.DTLSv10);
		}

		@Override
		protected int[] getSupportedCipherSuites()
		{
			return selectCipherSuites(super.getSupportedCipherSuites(), false);
		}

		@Override
		public Hashtable getClientExtensions() throws IOException
		{
			Hashtable extensions = TlsExtensionsUtils.ensureExtensionsInitialised(super.getClientExtensions());
			if (_srtpProfile != 0)
			{
				// Offers exactly one profile, with an empty MKI.
				TlsSRTPUtils.addUseSRTPExtension(extensions, new UseSRTPData(new int[] { _srtpProfile }, TlsUtils.EMPTY_BYTES));
			}
			return extensions;
		}

		@Override
		public void processServerExtensions(Hashtable serverExtensions) throws IOException
		{
			super.processServerExtensions(serverExtensions);
			UseSRTPData useSrtp = TlsSRTPUtils.getUseSRTPExtension(serverExtensions);
			// The server must echo exactly the single offered profile; a missing extension, extra
			// profiles or a different profile aborts the handshake.
			if (_srtpProfile != 0 && (useSrtp == null || useSrtp.getProtectionProfiles().length != 1 || useSrtp.getProtectionProfiles()[0] != _srtpProfile))
			{
				fail("The DTLS server did not select the SRTP protection profile.");
				throw new TlsFatalAlert(AlertDescription.illegal_parameter);
			}
		}

		public TlsAuthentication getAuthentication()
		{
			return new TlsAuthentication()
			{
				public void notifyServerCertificate(TlsServerCertificate serverCertificate) throws IOException
				{
					verify(serverCertificate.getCertificate());
				}

				public TlsCredentials getClientCredentials(CertificateRequest certificateRequest)
				{
					// Always sends the local certificate, because the server checks it against
					// this side's fingerprint.
					return getSigner(context);
				}
			};
		}

		@Override
		public int getHandshakeTimeoutMillis()
		{
			return _handshakeTimeout;
		}

		@Override
		public void notifyHandshakeComplete() throws IOException
		{
			super.notifyHandshakeComplete();
			exportSrtpKeys(context);
		}

		@Override
		public void notifyAlertReceived(short alertLevel, short alertDescription)
		{
			// Any alert, even a warning, ends the receive loop.
			_peerClosed = true;
		}
	}

	private class Server extends DefaultTlsServer
	{
		Server()
		{
			super(_crypto);
		}

		@Override
		protected ProtocolVersion[] getSupportedVersions()
		{
			// With the default bounds, the server accepts DTLS 1.2 and 1.0.
			return _serverMaxVersion.downTo(_serverMinVersion);
		}

		@Override
		protected int[] getSupportedCipherSuites()
		{
			// The server defaults have RSA suites only; the client defaults add the ECDSA ones.
			return selectCipherSuites(org.bouncycastle.util.Arrays.concatenate(new Client().getSupportedCipherSuites(), super.getSupportedCipherSuites()), true);
		}

		@Override
		public void processClientExtensions(Hashtable clientExtensions) throws IOException
		{
			super.processClientExtensions(clientExtensions);
			UseSRTPData useSrtp = TlsSRTPUtils.getUseSRTPExtension(clientExtensions);
			// With no required profile (0), the client's use_srtp offer is not checked.
			if (_srtpProfile != 0)
			{
				// A client may offer several profiles; any one that equals the required profile is
				// enough.
				for (int profile : (useSrtp == null) ? new int[0] : useSrtp.getProtectionProfiles())
				{
					if (profile == _srtpProfile)
					{
						return;
					}
				}
				fail("The DTLS client did not offer the SRTP protection profile.");
				throw new TlsFatalAlert(AlertDescription.handshake_failure);
			}
		}

		@Override
		public Hashtable getServerExtensions() throws IOException
		{
			Hashtable extensions = TlsExtensionsUtils.ensureExtensionsInitialised(super.getServerExtensions());
			if (_srtpProfile != 0)
			{
				TlsSRTPUtils.addUseSRTPExtension(extensions, new UseSRTPData(new int[] { _srtpProfile }, TlsUtils.EMPTY_BYTES));
			}
			return extensions;
		}

		@Override
		public CertificateRequest getCertificateRequest()
		{
			Vector algorithms = TlsUtils.isTLSv12(context) ? TlsUtils.getDefaultSupportedSignatureAlgorithms(context) : null;
			// Requests a client certificate so notifyClientCertificate can check it against the
			// remote fingerprint; signature algorithms are listed only on version 1.2.
			return new CertificateRequest(new short[] { ClientCertificateType.ecdsa_sign, ClientCertificateType.rsa_sign }, algorithms, null);
		}

		@Override
		public void notifyClientCertificate(Certificate clientCertificate) throws IOException
		{
			verify(clientCertificate);
		}

		@Override
		protected TlsCredentialedSigner getECDSASignerCredentials()
		{
			return getSigner(context);
		}

		@Override
		protected TlsCredentialedSigner getRSASignerCredentials()
		{
			// Both signer hooks return the same signer; selectCipherSuites has already limited the
			// suites to those this key type can sign for.
			return getSigner(context);
		}

		@Override
		protected TlsCredentialedDecryptor getRSAEncryptionCredentials()
		{
			// Used for plain RSA key exchange, where the server decrypts the premaster secret with
			// its private key.
			return new BcDefaultTlsCredentialedDecryptor(_crypto, _certificate, _privateKey);
		}

		@Override
		public int getHandshakeTimeoutMillis()
		{
			return _handshakeTimeout;
		}

		@Override
		public void notifyHandshakeComplete() throws IOException
		{
			super.notifyHandshakeComplete();
			// The server-side counterpart of the client's export; both run before connect or
			// accept returns.
			exportSrtpKeys(context);
		}

		@Override
		public void notifyAlertReceived(short alertLevel, short alertDescription)
		{
			_peerClosed = true;
		}
	}
}
