/*
 * Carries STUN request/response transactions and raw datagrams over one UDP socket, or over a
 * virtual socket when no real one is given. sendRequest stores each outgoing request in a map
 * keyed by its base64 transaction id, and the background loop that start launches sends due
 * entries with exponential backoff and fails those past their attempt limit. Incoming datagrams go
 * through postProcess, which unwraps TURN data indications; a datagram then goes to the data
 * callback, or it is matched to a pending transaction, which is removed and completed. Outgoing
 * bytes go through preProcess, which wraps them in a send indication when a relay is given. The
 * callbacks are invoked without null checks, so they must be set before startListening, start or
 * sendData.
 */
package fm.icelink;

import fm.Action3;
import fm.Action4;
import fm.ArrayListExtensions;
import fm.BooleanHolder;
import fm.Convert;
import fm.DateExtensions;
import fm.HashMapExtensions;
import fm.Holder;
import fm.Log;
import fm.ManagedCondition;
import fm.ManagedThread;
import fm.MathAssistant;
import fm.SingleAction;
import fm.TimeSpan;
import fm.UdpReceiveArgs;
import fm.UdpReceiveCompleteArgs;
import fm.UdpReceiveFailureArgs;
import fm.UdpReceiveSuccessArgs;
import fm.UdpSendArgs;
import fm.UdpSendFailureArgs;
import fm.UdpSendSuccessArgs;
import fm.UdpSocket;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

class ICEUdpMessageBroker extends ICEMessageBroker
{
    /**
     * Base retransmission interval in milliseconds; the request loop multiplies it by 2^attempt to
     * get each transaction's next send time.
     */
    private static int _retransmissionTimeout = 100;

    // Variables -------------------------

    private volatile boolean __active;
    /**
     * Pending request transactions, keyed by base64 transaction id; every read or write holds
     * _activeTransactionsLock. Whichever path removes an entry (matching response, timeout, failed
     * send, socket close) is the one that raises its failure or success and completion events.
     */
    private HashMap _activeTransactions = new HashMap();
    private Object _activeTransactionsLock = new Object();
    /**
     * Receives the payload, the sender address, whether the payload arrived inside a TURN data
     * indication, and the socket's discarded packet count.
     */
    private Action4 _onData;
    /**
     * Gets the same four arguments as _onData, with the parsed message first; used only for
     * binding requests that match no pending transaction.
     */
    private Action4 _onSTUNRequest;
    /**
     * Gets binding responses that matched a pending transaction, before that transaction's success
     * event is raised.
     */
    private Action4 _onSTUNResponse;
    /**
     * Invoked after each synchronous sendData with the bytes actually sent, the address they went
     * to and the relay argument.
     */
    private Action3 _onSendData;
    /**
     * Invoked each time one transmission of a request succeeds, so a retransmitted request can
     * trigger it several times.
     */
    private SingleAction _onSendRequest;
    private SingleAction _onSendResponse;
    private StreamProtocol _protocol;
    private UdpSocket _socket;
    /**
     * Serves both as the lock for changes to __active and as the condition the request loop halts
     * on; sendRequest and stop pulse it to wake the loop.
     */
    private ManagedCondition _threadLock = new ManagedCondition();
    /**
     * Used only when _socket is null; every send, receive and close picks _socket first.
     */
    private VirtualUdpSocket _virtualSocket;

    // Listen variables ------------------

    private boolean _listening = false;
    private Object _listeningLock = new Object();
    /**
     * Created on the first listen and reused for every later receive, so its three handlers are
     * attached only once.
     */
    private UdpReceiveArgs _listenArgs = null;
    /**
     * Each handler swallows exceptions from the broker method it calls, so a failing callback
     * never propagates back into the socket.
     */
    private SingleAction _listenReceiveSuccessEvent, _listenReceiveFailureEvent,
    _listenReceiveCompleteEvent;
    
    // Methods ---------------------------

    /// <summary>
    /// Keeps receiving until the socket closes or a receive no longer completes synchronously.
    /// </summary>
    private void doListen()
    {
        while (!getIsClosed() && listen());
        // Once the socket is closed, pending transactions are discarded and each one raises
        // failure and complete from here.
        if (getIsClosed())
        {
            // The pending entries are copied and the map cleared under the lock, then the events
            // are raised after the lock is released, so handlers that call back into the broker do
            // not run while it is held.
            ArrayList closedTransactions = new ArrayList();
            synchronized (_activeTransactionsLock)
            {
                closedTransactions.addAll(_activeTransactions.values());
                _activeTransactions.clear();
            }
            for (ICESendRequestArgs closedRequest : (ArrayList<ICESendRequestArgs>)closedTransactions)
            {
                raiseSendRequestFailure(closedRequest, new Exception("Socket closed."));
                raiseSendRequestComplete(closedRequest);
            }
        }
    }

    /// <summary>
    /// Get the current Unix (1970) timestamp in milliseconds.
    /// </summary>
    /// <returns>The Unix timestamp in milliseconds.</returns>
    private long getCurrentTimestampInMilliSeconds()
    {
        // Takes the tick difference between the current UTC time and the 1970 epoch and converts
        // it through TimeSpan; the cast truncates any fractional millisecond.
        Date fromDate = DateExtensions.createDate(1970, 1, 1, 0, 0, 0);
        long fromTicks = DateExtensions.getTicks(fromDate);
        Date nowDate = DateExtensions.getUtcNow();
        long nowTicks = DateExtensions.getTicks(nowDate);
        TimeSpan diff = new TimeSpan(nowTicks - fromTicks);
        return (long)diff.getTotalMilliseconds();
    }

    /// <summary>
    /// Indicates whether the socket is closed.
    /// </summary>
    public boolean getIsClosed()
    {
        // Reports closed when whichever socket exists reports closed; with both null it would
        // return false, but the constructor rejects that case.
        return (getSocket() != null && getSocket().getIsClosed()) || (getVirtualSocket() != null && getVirtualSocket().getIsClosed());
    }

    Action4 getOnData()
    {
        return _onData;
    }

    Action3 getOnSendData()
    {
        return _onSendData;
    }

    SingleAction getOnSendRequest()
    {
        return _onSendRequest;
    }

    SingleAction getOnSendResponse()
    {
        return _onSendResponse;
    }

    Action4 getOnSTUNRequest()
    {
        return _onSTUNRequest;
    }

    Action4 getOnSTUNResponse()
    {
        return _onSTUNResponse;
    }

    StreamProtocol getProtocol()
    {
        return _protocol;
    }

    /// <summary>
    /// Gets the mux UDP socket.
    /// </summary>
    public UdpSocket getSocket()
    {
        return _socket;
    }

    /// <summary>
    /// Gets the virtual mux UDP socket.
    /// </summary>
    public VirtualUdpSocket getVirtualSocket()
    {
        return _virtualSocket;
    }

    /// <summary>
    /// Initializes a new instance of the <strong>ICEUdpMessageBroker</strong> class.
    /// </summary>
    /// <param name="socket">The local socket.</param>
    /// <param name="virtualSocket">The local virtual socket.</param>
    /// <param name="protocol">The ICE protocol.</param>
    @SuppressWarnings("unchecked")
    public ICEUdpMessageBroker(UdpSocket socket, VirtualUdpSocket virtualSocket, StreamProtocol protocol) throws Exception
    {
        // Only the case of both sockets missing is rejected; one of them may be null, and every
        // operation uses _socket when it is present.
        if (socket == null && virtualSocket == null)
        {
            throw new Exception("socket cannot be null.");
        }

        setProtocol(protocol);
        setSocket(socket);
        setVirtualSocket(virtualSocket);

       // The untyped invoke casts its argument and forwards to the typed overload, which hands the
       // result to listenReceiveSuccess.
       _listenReceiveSuccessEvent = new SingleAction() {
            
            @Override
            public void invoke(Object e) {
                invoke((UdpReceiveSuccessArgs)e);
            }
            
            public void invoke(UdpReceiveSuccessArgs e) {
                try {
                    listenReceiveSuccess(e);
                } catch (Exception ignored) {
                }
            }
        };
        
       _listenReceiveFailureEvent = new SingleAction() {
            
            @Override
            public void invoke(Object e) {
                invoke((UdpReceiveFailureArgs)e);
            }

            public void invoke(UdpReceiveFailureArgs e) {
                try {
                    listenReceiveFailure(e);
                } catch (Exception ignored) {
                }
            }
        };
        
        // The completion handler re-enters doListen, so listening continues after a receive that
        // finished through the handlers rather than inline.
        _listenReceiveCompleteEvent = new SingleAction() {
            
            @Override
            public void invoke(Object e) {
                invoke((UdpReceiveCompleteArgs)e);
            }
            
            public void invoke(UdpReceiveCompleteArgs e) {
                try {
                    listenReceiveComplete(e);
                } catch (Exception ignored) {
                }
            }
        };
    }

    /// <summary>
    /// Listen for data on the mux UDP socket.
    /// </summary>
    private boolean listen()
    {
        // True tells doListen to start another receive at once; false ends its loop.
        boolean returnVal = true;
        try
        {
            if (_listenArgs == null)
            {
                _listenArgs = new UdpReceiveArgs(null);
                _listenArgs.setOnSuccess(_listenReceiveSuccessEvent);
                _listenArgs.setOnFailure(_listenReceiveFailureEvent);
                _listenArgs.setOnComplete(_listenReceiveCompleteEvent);
            }

            if (getSocket() != null)
            {
                Holder successArgsOut = new Holder(null);
                Holder failureArgsOut = new Holder(null);
                Holder completeArgsOut = new Holder(null);
                // When this returns true, the outcome comes back through the holders and is
                // handled inline below; when it returns false, listen returns false so doListen's
                // loop stops, and the outcome is left to the handlers on _listenArgs.
                boolean completedAsync = getSocket().receiveAsync(_listenArgs, successArgsOut, failureArgsOut, completeArgsOut);
                UdpReceiveSuccessArgs successArgs = (UdpReceiveSuccessArgs)successArgsOut.getValue();
                UdpReceiveFailureArgs failureArgs = (UdpReceiveFailureArgs)failureArgsOut.getValue();
                UdpReceiveCompleteArgs completeArgs = (UdpReceiveCompleteArgs)completeArgsOut.getValue();
                
                if (!completedAsync)
                {
                    returnVal = false;
                }
                else
                {
                    // Exactly one of the success or failure outputs is expected to be set; the
                    // failure handler does nothing, so a failed inline receive simply leads to the
                    // next receive.
                    if (successArgs != null)
                    {
                        _listenReceiveSuccessEvent.invoke(successArgs);
                    }
                    else
                    {
                        _listenReceiveFailureEvent.invoke(failureArgs);
                    }
                }
            }
            else
            {
                // The virtual socket has no inline path: its results always arrive through the
                // handlers, so the loop stops here.
                getVirtualSocket().receiveAsync(_listenArgs);
                returnVal = false;
            }
        }
        catch (Exception ex)
        {
            // Any exception while receiving closes whichever socket is in use and ends the loop,
            // so that doListen's closed check that follows can fail every pending transaction.
            if (Log.getIsDebugEnabled())
            {
                Log.debug(fm.StringExtensions.format("Could not receive on socket. {0}", ex.getMessage()));
            }
            if (getSocket() != null)
            {
                getSocket().close();
            }
            else
            {
                getVirtualSocket().close();
            }
            returnVal = false;
        }
        return returnVal;
    }

    final void listenReceiveComplete(UdpReceiveCompleteArgs e)
    {
        // Re-entering doListen either resumes receiving or, if the socket has closed meanwhile,
        // fails all pending transactions.
        doListen();
    }

    /**
     * A failed receive raises nothing; on the inline path listen then returns true and the next
     * receive starts.
     */
    final void listenReceiveFailure(UdpReceiveFailureArgs e)
    {
    }

    final void listenReceiveSuccess(UdpReceiveSuccessArgs e)
    {
        byte[] buffer = e.getBuffer();

        TransportAddress remoteAddress = new TransportAddress(e.getRemoteIPAddress(), e.getRemotePort());
        STUNMessage message = null;
        
        Holder bufferOut = new Holder(buffer);
        Holder addressOut = new Holder(remoteAddress);
        BooleanHolder isDataOut = new BooleanHolder(false);
        // postProcess may replace the buffer and address with the relayed payload and the peer it
        // came from, and sets isData in that case.
        message = postProcess(buffer, remoteAddress, bufferOut, addressOut, isDataOut);
        buffer = (byte[])bufferOut.getValue();
        remoteAddress = (TransportAddress)addressOut.getValue();
        boolean isData = isDataOut.getValue();

        // A null message means the bytes were not taken as STUN, so they are passed on unchanged
        // in meaning, together with the relay flag.
        if (message == null)
        {
            // Pass through as raw data.
            getOnData().invoke(buffer, remoteAddress, isData, e.getDiscardedPacketCount());
        }
        else
        {
            ICESendRequestArgs request = null;
            // Find active transaction.
            String base64Id = Convert.toBase64String(message.getTransactionId());
            // Lookup and removal happen together under the lock, so a response and the request
            // loop's timeout or send failure cannot both finish the same transaction.
            synchronized (_activeTransactionsLock)
            {
                Holder requestOut = new Holder(request);
                boolean foundRequest = HashMapExtensions.tryGetValue(_activeTransactions, base64Id, requestOut);
                request = (ICESendRequestArgs)requestOut.getValue();
                
                if (!foundRequest)
                {
                    request = null;
                }
                else
                {
                    HashMapExtensions.remove(_activeTransactions, base64Id);
                }
            }
            // Unmatched STUN messages other than binding requests are dropped, which includes a
            // second response to a transaction that already completed after a retransmit.
            if (request == null)
            {
                // Active transaction not found. Binding requests handled separately.
                if (message instanceof STUNBindingRequest)
                {
                    getOnSTUNRequest().invoke(message, remoteAddress, isData, e.getDiscardedPacketCount());
                }
            }
            else
            {
                // Any matched message type completes the transaction through the success event;
                // only binding responses also go to the STUN response callback first.
                if (message instanceof STUNBindingResponse)
                {
                    getOnSTUNResponse().invoke(message, remoteAddress, isData, e.getDiscardedPacketCount());
                }
                raiseSendRequestSuccess(request, message, remoteAddress, isData, e.getDiscardedPacketCount());
                raiseSendRequestComplete(request);
            }
        }
    }

    /**
     * Parses the datagram; a data indication is unwrapped into its payload and the XOR peer
     * address, and the payload is parsed in turn. When that inner parse returns null, the null is
     * returned with the unwrapped payload and isData set, so the caller passes it on as relayed
     * data.
     */
    private STUNMessage postProcess(byte[] buffer, TransportAddress address, Holder modifiedBufferRef, Holder modifiedAddressRef, BooleanHolder isDataRef)
    {
        STUNMessage message = null;
        try
        {
            message = STUNMessage.parseBytes(buffer);
            if (message instanceof STUNDataIndication)
            {
                STUNDataIndication dataIndication = (STUNDataIndication)message;
                STUNDataAttribute data = dataIndication.getData();
                STUNXorPeerAddressAttribute xorPeerAddress = dataIndication.getXorPeerAddress();
                modifiedBufferRef.setValue(data.getData());
                modifiedAddressRef.setValue(new TransportAddress(xorPeerAddress.getIPAddress(), xorPeerAddress.getPort()));
                isDataRef.setValue(true);
                return STUNMessage.parseBytes((byte[])modifiedBufferRef.getValue());
            }
        }
        catch (Exception ignored)
        {
        }
        // Reached when the datagram is not a data indication or when a parse threw; the outputs
        // are reset to the original bytes and address, so a data indication whose payload failed
        // to parse is returned itself with isData false.
        modifiedBufferRef.setValue(buffer);
        modifiedAddressRef.setValue (address);
        isDataRef.setValue(false);
        return message;
    }

    /**
     * Without a relay the bytes and address pass through unchanged; with one, the bytes are
     * wrapped in a send indication addressed to the relay, and the original target goes in its XOR
     * peer address.
     */
    private void preProcess(byte[] buffer, TransportAddress address, TransportAddress turnRelay, Holder modifiedBufferRef, Holder modifiedAddressRef)
    throws Exception
    {
        if (turnRelay != null)
        {
            STUNSendIndication sendIndication = new STUNSendIndication();
            // The indication's own transaction id is given to the address attribute so the address
            // can be encoded against it.
            sendIndication.setXorPeerAddress(new STUNXorPeerAddressAttribute(address.getIPAddress(), address.getPort(), sendIndication.getTransactionId()));
            sendIndication.setData(new STUNDataAttribute(buffer));
            modifiedBufferRef.setValue(sendIndication.getBytes());
            modifiedAddressRef.setValue(turnRelay);
        }
        else
        {
            modifiedBufferRef.setValue(buffer);
            modifiedAddressRef.setValue(address);
        }
    }

    /// <summary>
    /// Send data synchronously.
    /// </summary>
    /// <param name="buffer">The buffer.</param>
    /// <param name="address">The remote address.</param>
    /// <param name="turnRelay">The TURN relay address (if indirect).</param>
    public int sendData(byte[] buffer, TransportAddress address, TransportAddress turnRelay)
    throws Exception
    {
        // Stays -1 when the socket is closed or the send throws; otherwise it holds the count
        // reported by the socket.
        int count = -1;
        
        if (buffer == null)
        {
            throw new Exception("buffer cannot be null.");
        }
        if (address == null)
        {
            throw new Exception("address cannot be null.");
        }
        // A closed socket sends nothing and returns -1 rather than throwing; only null arguments
        // throw.
        if (!getIsClosed())
        {
            byte[] modifiedBuffer;
            TransportAddress modifiedAddress;
            try
            {
                Holder bufferOut = new Holder(buffer);
                Holder addressOut = new Holder(address);
                preProcess(buffer, address, turnRelay, bufferOut, addressOut);
                modifiedBuffer = (byte[])bufferOut.getValue();
                modifiedAddress = (TransportAddress)addressOut.getValue();
                
                if (getSocket() != null)
                {
                    count = getSocket().send(modifiedBuffer, modifiedAddress.getIPAddress(), modifiedAddress.getPort());
                }
                else
                {
                    count = getVirtualSocket().send(modifiedBuffer, modifiedAddress.getIPAddress(), modifiedAddress.getPort());
                }
                // The callback sees the wrapped bytes and the relay address when a relay was
                // given, not the caller's original buffer and target.
                getOnSendData().invoke(modifiedBuffer, modifiedAddress, turnRelay);
            }
            catch (Exception ex)
            {
                // A failed send closes the socket in use and returns -1 instead of throwing.
                if (Log.getIsDebugEnabled())
                {
                    Log.debug("Could not send on socket.", ex);
                }
                if (getSocket() != null)
                {
                    getSocket().close();
                }
                else
                {
                    getVirtualSocket().close();
                }
                count = -1;
            }
        }
        return count;
    }

    /// <summary>
    /// Send a request.
    /// </summary>
    /// <param name="sendRequestArgs">The send request args.</param>
    public void sendRequest (ICESendRequestArgs sendRequestArgs)
    throws Exception
    {
        if (sendRequestArgs == null)
        {
            throw new Exception("sendRequestArgs cannot be null.");
        }
        
        // When the broker is stopped, the request is failed and completed at once and never enters
        // the map, so no loop will retry it.
        if (!__active)
        {
            raiseSendRequestFailure(sendRequestArgs, new Exception("Message broker has stopped."));
            raiseSendRequestComplete(sendRequestArgs);
        }
        else
        {
            String base64Id = Convert.toBase64String(sendRequestArgs.getRequest().getTransactionId());
            // Setting the earliest send time to now makes the request due on the loop's next pass.
            sendRequestArgs.setEarliestTimeToSend(getCurrentTimestampInMilliSeconds());
            synchronized (_activeTransactionsLock)
            {
                // A request whose transaction id is already pending replaces the earlier entry in
                // the map.
                HashMapExtensions.getItem(_activeTransactions).put(base64Id, sendRequestArgs);
            }
            synchronized (_threadLock)
            {
                // Wakes the loop if it is halted, whether with no timeout or waiting for a later
                // wake time, so the new request is sent without delay.
                _threadLock.pulse();
            }
        }
    }

    /**
     * Runs on an asynchronous send failure; the failure is raised only if the entry was still
     * pending, so a transaction already finished by a response or timeout is not reported twice.
     */
    final void sendRequestFailure(UdpSendFailureArgs e)
    {
        ICESendRequestArgs sendRequestArgs = (ICESendRequestArgs)((ICESendRequestArgs)e.getState());
        Exception exception = e.getException();
        // Once the socket is closed, its state is reported instead of the socket's own exception.
        if (getIsClosed())
        {
            exception = new Exception("Socket closed.");
        }
        String base64Id = Convert.toBase64String(sendRequestArgs.getRequest().getTransactionId());
        boolean didRemove;
        synchronized (_activeTransactionsLock)
        {
            didRemove = HashMapExtensions.remove(_activeTransactions, base64Id);
        }
        if (didRemove)
        {
            exception = new Exception(fm.StringExtensions.format("Could not send request. {0}", exception.getMessage()), exception);
            raiseSendRequestFailure(sendRequestArgs, exception);
            raiseSendRequestComplete(sendRequestArgs);
        }
    }

    /**
     * A successful transmission only notifies the send-request callback; the transaction stays
     * pending until a response matches it or it times out.
     */
    final void sendRequestSuccess(UdpSendSuccessArgs e)
    {
        ICESendRequestArgs sendRequestArgs = (ICESendRequestArgs)((ICESendRequestArgs)e.getState());
        getOnSendRequest().invoke(sendRequestArgs);
    }

    /// <summary>
    /// Send a response.
    /// </summary>
    /// <param name="sendResponseArgs">The send response args.</param>
    public void sendResponse(ICESendResponseArgs sendResponseArgs)
    throws Exception
    {
        if (sendResponseArgs == null)
        {
            throw new Exception("sendResponseArgs cannot be null.");
        }
        
        try
        {
            UdpSendArgs udpSendResponseArgs;
            // A closed socket fails the response at once with a wrapped exception chain, and
            // nothing is sent.
            if (getIsClosed())
            {
                Exception exception = new Exception("Socket closed.");
                exception = new Exception(fm.StringExtensions.format("Could not send response. {0}", exception.getMessage()), exception);
                raiseSendResponseFailure(sendResponseArgs, exception);
                raiseSendResponseComplete(sendResponseArgs);
            }
            else
            {
                byte[] buffer = sendResponseArgs.getResponse().getBytes();
                TransportAddress address = sendResponseArgs.getAddress();
                byte[] modifiedBuffer;
                TransportAddress modifiedAddress;
                
                Holder bufferOut = new Holder(buffer);
                Holder addressOut = new Holder(address);
                
                // Responses are wrapped for a relay the same way requests and data are.
                preProcess(buffer, address, sendResponseArgs.getTurnRelay(), bufferOut, addressOut);
                modifiedBuffer = (byte[])bufferOut.getValue();
                modifiedAddress = (TransportAddress)addressOut.getValue();
                // Both branches build the same send arguments with the response arguments as
                // state, which the handlers read back to raise events; only the socket called
                // differs.
                if (getSocket() != null)
                {
                    udpSendResponseArgs = new UdpSendArgs(modifiedBuffer, modifiedAddress.getIPAddress(), modifiedAddress.getPort(), sendResponseArgs);
                    udpSendResponseArgs.setOnSuccess(new SingleAction() {
                        
                        @Override
                        public void invoke(Object e) {
                            invoke((UdpSendSuccessArgs)e);
                        }
                        
                        public void invoke(UdpSendSuccessArgs e) {
                            try
                            {
                                sendResponseSuccess(e);
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    });
                    udpSendResponseArgs.setOnFailure(new SingleAction() {
                        
                        @Override
                        public void invoke(Object e) {
                            invoke((UdpSendFailureArgs)e);
                        }
                        
                        public void invoke(UdpSendFailureArgs e) {
                            try
                            {
                                sendResponseFailure(e);
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    });
                    getSocket().sendAsync(udpSendResponseArgs);
                }
                else
                {
                    udpSendResponseArgs = new UdpSendArgs(modifiedBuffer, modifiedAddress.getIPAddress(), modifiedAddress.getPort(), sendResponseArgs);
                    udpSendResponseArgs.setOnSuccess(new SingleAction() {
                        
                        @Override
                        public void invoke(Object e) {
                            invoke((UdpSendSuccessArgs)e);
                        }
                        
                        public void invoke(UdpSendSuccessArgs e) {
                            try
                            {
                                sendResponseSuccess(e);
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    });
                    udpSendResponseArgs.setOnFailure(new SingleAction() {
                        
                        @Override
                        public void invoke(Object e) {
                            invoke((UdpSendFailureArgs)e);
                        }
                        
                        public void invoke(UdpSendFailureArgs e) {
                            try
                            {
                                sendResponseFailure(e);
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    });
                    getVirtualSocket().sendAsync(udpSendResponseArgs);
                }
            }
        }
        catch (Exception ex)
        {
            ex = new Exception(fm.StringExtensions.format("Could not send response. {0}", ex.getMessage()), ex);
            raiseSendResponseFailure(sendResponseArgs, ex);
            raiseSendResponseComplete(sendResponseArgs);
        }
    }

    final void sendResponseFailure(UdpSendFailureArgs e)
    {
        ICESendResponseArgs sendResponseArgs = (ICESendResponseArgs)((ICESendResponseArgs)e.getState());
        Exception exception = e.getException();
        if (getIsClosed())
        {
            exception = new Exception("Socket closed.");
        }
        // The exception is wrapped with the original, or the socket-closed replacement, kept as
        // its cause.
        exception = new Exception(fm.StringExtensions.format("Could not end sending response. {0}", exception.getMessage()), exception);
        raiseSendResponseFailure(sendResponseArgs, exception);
        raiseSendResponseComplete(sendResponseArgs);
    }

    final void sendResponseSuccess(UdpSendSuccessArgs e)
    {
        // Runs the send-response callback, then the success event, then completion, in that order.
        ICESendResponseArgs sendResponseArgs = (ICESendResponseArgs)((ICESendResponseArgs)e.getState());
        getOnSendResponse().invoke(sendResponseArgs);
        raiseSendResponseSuccess(sendResponseArgs);
        raiseSendResponseComplete(sendResponseArgs);
    }

    void setOnData(Action4 value)
    {
        _onData = value;
    }

    void setOnSendData(Action3 value)
    {
        _onSendData = value;
    }

    void setOnSendRequest(SingleAction value)
    {
        _onSendRequest = value;
    }

    void setOnSendResponse(SingleAction value)
    {
        _onSendResponse = value;
    }

    void setOnSTUNRequest(Action4 value)
    {
        _onSTUNRequest = value;
    }

    void setOnSTUNResponse(Action4 value)
    {
        _onSTUNResponse = value;
    }

    private void setProtocol(StreamProtocol value)
    {
        _protocol = value;
    }

    private void setSocket(UdpSocket value)
    {
        _socket = value;
    }

    private void setVirtualSocket(VirtualUdpSocket value)
    {
        _virtualSocket = value;
    }

    /// <summary>
    /// Start the broker.
    /// </summary>
    /// <returns><i>true</i> if the broker started successfully, otherwise <i>false</i>.</returns>
    public boolean start()
    {
        // The flag is tested and set under the lock, so concurrent start calls launch at most one
        // loop thread.
        boolean success = true;
        
        synchronized (_threadLock)
        {
            if (__active)
            {
                success = false;
            } 
            else 
            {
                __active = true;
            }
        }
        if (success) 
        {
            // The loop runs on its own thread; an exception that escapes it ends the thread
            // without being reported.
            ManagedThread stunRequestThread = new ManagedThread(new SingleAction() {
                
                @Override
                public void invoke(Object e) {
                    invoke((ManagedThread)e);
                }
                
                public void invoke(ManagedThread e) {
                    try
                    {
                        stunRequestTransactionLoop(e);
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });
            stunRequestThread.setIsBackground(true);
            stunRequestThread.start();
        }
        
        return success;
    }

    /// <summary>
    /// Start listening to the UDP socket.
    /// </summary>
    public void startListening()
    {
        // Only the first call proceeds; it runs doListen on the caller's thread until a receive no
        // longer completes inline.
        synchronized (_listeningLock)
        {
            if (_listening)
            {
                return;
            } 
            else
            {
                _listening = true;
            }
        }
        doListen();
    }

    /// <summary>
    /// Stop the broker.
    /// </summary>
    /// <returns><i>true</i> if the broker stopped successfully, otherwise <i>false</i>.</returns>
    public boolean stop()
    {
        // Only clears the flag and pulses the condition; the loop exits at its next check, and
        // pending transactions stay in the map without being failed here.
        boolean success = false;
        
        synchronized (_threadLock)
        {
            if (__active)
            {
                __active = false;
                success = true;
                _threadLock.pulse();
            }
        }
        return success;
    }

    /**
     * Each pass snapshots the pending ids and sorts every entry into timed out, due or waiting,
     * while tracking the earliest next send time. Timeouts and sends are then handled outside the
     * map lock, and the thread halts until that earliest time, or indefinitely when nothing is
     * scheduled.
     */
    final void stunRequestTransactionLoop(ManagedThread pThread)
    {
        // Reused across passes and cleared at the start of each one.
        ArrayList sendTransactions = new ArrayList();
        ArrayList timeoutTransactions = new ArrayList();
        
        while (__active)
        {
            pThread.loopBegin();
            long currentTimestampInMilliSeconds = getCurrentTimestampInMilliSeconds();
            long nextWakeTime = -1;
            
            sendTransactions.clear();
            timeoutTransactions.clear();
            synchronized (_activeTransactionsLock)
            {
                // The ids are copied first so that removing timed-out entries does not disturb the
                // iteration over the key set.
                ArrayList transactionIds = new ArrayList();
                for (String id : (Set<String>)HashMapExtensions.getKeys(_activeTransactions))
                {
                    transactionIds.add(id);
                }
                for (int i = 0; i < ArrayListExtensions.getCount(transactionIds); i++)
                {
                    String transactionId = (String)ArrayListExtensions.getItem(transactionIds).get(i);
                    ICESendRequestArgs sendRequestArgs = (ICESendRequestArgs)HashMapExtensions.getItem(_activeTransactions).get(transactionId);
                    // A transaction times out only once its attempt count exceeds a positive
                    // maximum; a maximum of zero or less retries forever. With a maximum of 3, an
                    // entry at attempt 4 times out, while one at 3 is still sent again if due.
                    if (sendRequestArgs.getAttempt() > sendRequestArgs.getMaxAttempts() && sendRequestArgs.getMaxAttempts() > 0)
                    {
                        HashMapExtensions.remove(_activeTransactions, transactionId);
                        timeoutTransactions.add(sendRequestArgs);
                    }
                    else if (sendRequestArgs.getEarliestTimeToSend() <= currentTimestampInMilliSeconds)
                    {
                        sendTransactions.add(sendRequestArgs);
                        // Exponential backoff: next send after 2^attempt (capped at 16) times the retransmission timeout.
                        sendRequestArgs.setAttempt(sendRequestArgs.getAttempt() + 1);
                        
                        // Worked numbers: after attempt becomes 1 the next send is 2^1 × 100 = 200
                        // ms later, at 3 it is 800 ms; from attempt 16 on the exponent stops
                        // growing, giving 65536 × 100 = 6,553,600 ms.
                        long power = MathAssistant.min(sendRequestArgs.getAttempt(), 16);
                        long min = _retransmissionTimeout;
                        long wakeAt = currentTimestampInMilliSeconds;
                        long million = (long)MathAssistant.pow(2, power);
                        wakeAt = wakeAt + million * min;
                        
                        sendRequestArgs.setEarliestTimeToSend(wakeAt);
                        
                        // Keeps the smallest earliest send time seen so far; -1 means no entry has
                        // set it yet.
                        nextWakeTime = (nextWakeTime != -1 && sendRequestArgs.getEarliestTimeToSend() >= nextWakeTime) ? 
                        nextWakeTime : sendRequestArgs.getEarliestTimeToSend();
                    }
                    else
                    {
                        // Entries that are not yet due also bring the wake time forward to their
                        // own send time.
                        if (nextWakeTime == -1 || sendRequestArgs.getEarliestTimeToSend() < nextWakeTime)
                        {
                            nextWakeTime = sendRequestArgs.getEarliestTimeToSend();
                        }
                    }
                }
            }
            // Handle timeouts.
            for (ICESendRequestArgs sendRequestArgs : (ArrayList<ICESendRequestArgs>)timeoutTransactions)
            {
                // These entries were already removed under the lock, so no response or send
                // failure can finish them again.
                raiseSendRequestFailure(sendRequestArgs, new Exception("Request timed out."));
                raiseSendRequestComplete(sendRequestArgs);
            }
            // Send requests.
            for (ICESendRequestArgs sendRequest : (ArrayList<ICESendRequestArgs>)sendTransactions)
            {
                Exception exception = null;
                Holder exceptionOut = new Holder(exception);
                // Dispatch fails only when the socket is closed or something throws before the
                // asynchronous send starts. The removal check skips the events when an
                // asynchronous failure handler or a response has already removed the entry.
                boolean sentSuccessfully = tryDispatchStunRequest(sendRequest, exceptionOut);
                exception = (Exception)exceptionOut.getValue();
                if (!sentSuccessfully)
                {
                    String base64Id = Convert.toBase64String(sendRequest.getRequest().getTransactionId());
                    boolean didRemove;
                    synchronized (_activeTransactionsLock)
                    {
                        didRemove = HashMapExtensions.remove(_activeTransactions, base64Id);
                    }
                    if (didRemove)
                    {
                        raiseSendRequestFailure(sendRequest, exception);
                        raiseSendRequestComplete(sendRequest);
                    }
                }
            }
            // A negative wake time means no transaction is waiting to be sent. The thread then
            // blocks with no timeout until sendRequest or stop pulses the condition. __active is
            // checked again under the lock so a stop that happened after the loop test is not
            // missed, and the map is checked again so a request queued after the scan is not
            // missed either.
            if (nextWakeTime < 0)
            {
                synchronized (_threadLock)
                {
                    boolean noneQueued;
                    synchronized (_activeTransactionsLock)
                    {
                        noneQueued = _activeTransactions.isEmpty();
                    }
                    if (__active && noneQueued)
                    {
                        // Halts with no timeout; sendRequest or stop pulses the condition to wake
                        // it.
                        _threadLock.halt();
                    }
                }
            }
            else
            {
                // The wait covers the gap to the earliest send time and is clamped to zero; with
                // next wake 1,250 and now 1,000 the thread halts for 250 ms.
                long duration = nextWakeTime - currentTimestampInMilliSeconds;
                if (duration < 0)
                {
                    duration = 0;
                }
                synchronized (_threadLock)
                {
                    // A pulse from sendRequest or stop ends the wait early, so new requests are
                    // not held until the timer runs out.
                    _threadLock.halt((int)duration);      
                }
            }
            pThread.loopEnd();
        }
    }

    /**
     * Returns false with the cause in resultOut only when the socket is closed or an exception is
     * thrown before sendAsync returns; later send failures arrive through sendRequestFailure.
     */
    private boolean tryDispatchStunRequest(ICESendRequestArgs sendRequestArgs, Holder resultOut)
    {
        try 
        {
            // When the before-send event returns false, nothing is sent and true is returned, so
            // the entry stays pending with this attempt already counted.
            if (raiseSendRequestBeforeSend(sendRequestArgs))
            {
                if (getIsClosed())
                {
                    resultOut.setValue(new Exception("Socket closed."));
                    return false;
                }
                else
                {
                    // The request bytes are rebuilt on every attempt and wrapped for the relay
                    // when one is set.
                    byte[] buffer = sendRequestArgs.getRequest().getBytes();
                    TransportAddress address = sendRequestArgs.getAddress();
                    byte[] modifiedBuffer;
                    TransportAddress modifiedAddress;
                    
                    Holder bufferOut = new Holder(buffer);
                    Holder addressOut = new Holder(address);
                    preProcess(buffer, address, sendRequestArgs.getTurnRelay(), bufferOut, addressOut);
                    modifiedBuffer = (byte[])bufferOut.getValue();
                    modifiedAddress = (TransportAddress)addressOut.getValue();
                    
                    if (getSocket() != null)
                    {
                        // The request arguments travel as state, so the success and failure
                        // handlers can find the transaction they belong to.
                        UdpSendArgs udpSendRequestArgs = new UdpSendArgs(modifiedBuffer, modifiedAddress.getIPAddress(), modifiedAddress.getPort(), sendRequestArgs);
                        udpSendRequestArgs.setOnSuccess(new SingleAction() {
                            
                            @Override
                            public void invoke(Object e) {
                                invoke((UdpSendSuccessArgs)e);
                            }
                            
                            public void invoke(UdpSendSuccessArgs e) {
                                try
                                {
                                    sendRequestSuccess(e);
                                }
                                catch (Exception ignored)
                                {
                                }
                            }
                        });
                        udpSendRequestArgs.setOnFailure(new SingleAction() {
                            
                            @Override
                            public void invoke(Object e) {
                                invoke((UdpSendFailureArgs)e);
                            }
                            
                            public void invoke(UdpSendFailureArgs e) {
                                try
                                {
                                    sendRequestFailure(e);
                                }
                                catch (Exception ignored)
                                {
                                }
                            }
                        });
                        getSocket().sendAsync(udpSendRequestArgs);
                    }
                    else
                    {
                        UdpSendArgs udpSendRequestArgs = new UdpSendArgs(modifiedBuffer, modifiedAddress.getIPAddress(), modifiedAddress.getPort(), sendRequestArgs);
                        udpSendRequestArgs.setOnSuccess(new SingleAction() {
                            
                            @Override
                            public void invoke(Object e) {
                                invoke((UdpSendSuccessArgs)e);
                            }
                            
                            public void invoke(UdpSendSuccessArgs e) {
                                try
                                {
                                    sendRequestSuccess(e);
                                }
                                catch (Exception ignored)
                                {
                                }
                            }
                        });
                        udpSendRequestArgs.setOnFailure(new SingleAction() {
                            
                            @Override
                            public void invoke(Object e) {
                                invoke((UdpSendFailureArgs)e);
                            }
                            
                            public void invoke(UdpSendFailureArgs e) {
                                try
                                {
                                    sendRequestFailure(e);
                                }
                                catch (Exception ignored)
                                {
                                }
                            }
                        });
                        getVirtualSocket().sendAsync(udpSendRequestArgs);
                    }
                }
            }
            resultOut.setValue(null);
            return true;
        }
        catch (Exception ex)
        {
            resultOut.setValue(ex);
            return false;
        }
    }
}
