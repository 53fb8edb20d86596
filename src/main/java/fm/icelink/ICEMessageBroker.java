/*
 * Declares what a concrete broker must supply: data sends that are direct or relayed, tracked STUN
 * requests, responses, and the start, listen and stop lifecycle. It also implements the callback
 * raising those sends share. Each raise helper copies the relevant fields of an ICESendRequestArgs
 * or ICESendResponseArgs into a new event-args object and invokes the matching handler. It does
 * nothing when that handler is null. Received responses go through raiseSendRequestSuccess, which
 * runs validateResponse first, so that check decides whether the success or the failure handler
 * fires.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.Global;
import fm.IntegerExtensions;

/**
 * Base class of the ICE message brokers. A broker owns one local socket, keeps the STUN
 * transactions that are sent through it (retransmitting them until a response arrives), answers
 * requests and passes everything that is not STUN on as raw data.
 */
abstract class ICEMessageBroker
{
	/**
	 * Indicates whether the broker's socket is closed.
	 */
	public abstract boolean getIsClosed();

	/**
	 * Sends data synchronously, through the TURN relay when one is given.
	 * @param buffer The data.
	 * @param address The remote address.
	 * @param turnRelay The TURN server address, or null to send directly.
	 * @return The number of bytes sent, or -1.
	 */
	public abstract int sendData(byte[] buffer, TransportAddress address, TransportAddress turnRelay) throws Exception;

	/**
	 * Sends a STUN request and tracks its transaction.
	 * @param sendRequestArgs The request and its callbacks.
	 */
	public abstract void sendRequest(ICESendRequestArgs sendRequestArgs) throws Exception;

	/**
	 * Sends a STUN response.
	 * @param sendResponseArgs The response and its callbacks.
	 */
	public abstract void sendResponse(ICESendResponseArgs sendResponseArgs) throws Exception;

	/**
	 * Starts the transaction thread.
	 * @return true if the broker was started by this call.
	 */
	public abstract boolean start();

	/**
	 * Starts receiving on the socket.
	 */
	public abstract void startListening();

	/**
	 * Stops the transaction thread.
	 * @return true if the broker was stopped by this call.
	 */
	public abstract boolean stop();

	/**
	 * Returns true when no before-send handler is set. Otherwise it builds fresh args on every
	 * call, so nothing a handler set on an earlier attempt carries over, and it returns false only
	 * if the handler left cancel true.
	 */
	protected boolean raiseSendRequestBeforeSend(ICESendRequestArgs sendArgs)
	{
		boolean shouldSend = true;
		if (sendArgs.getOnBeforeSend() != null)
		{
			ICESendRequestBeforeSendArgs beforeSendArgs = new ICESendRequestBeforeSendArgs();
			beforeSendArgs.setMessageBroker(this);
			beforeSendArgs.setRequest(sendArgs.getRequest());
			beforeSendArgs.setAddress(sendArgs.getAddress());
			// Only the current attempt number is passed here; unlike the complete, failure and
			// success events, the before-send event gets no max attempts.
			beforeSendArgs.setAttempt(sendArgs.getAttempt());
			beforeSendArgs.setTurnRelay(sendArgs.getTurnRelay());
			beforeSendArgs.setDynamicProperties(sendArgs.getDynamicProperties());
			beforeSendArgs.setCancel(false);
			sendArgs.getOnBeforeSend().invoke(beforeSendArgs);

			if (beforeSendArgs.getCancel())
			{
				shouldSend = false;
			}
		}
		return shouldSend;
	}

	/**
	 * Builds the complete event from the send args alone. No response or exception is attached, so
	 * a handler finds the outcome in the success or failure event.
	 */
	protected void raiseSendRequestComplete(ICESendRequestArgs sendArgs)
	{
		if (sendArgs.getOnComplete() != null)
		{
			ICESendRequestCompleteArgs completeArgs = new ICESendRequestCompleteArgs();
			completeArgs.setMessageBroker(this);
			completeArgs.setRequest(sendArgs.getRequest());
			completeArgs.setAddress(sendArgs.getAddress());
			completeArgs.setAttempt(sendArgs.getAttempt());
			completeArgs.setMaxAttempts(sendArgs.getMaxAttempts());
			completeArgs.setTurnRelay(sendArgs.getTurnRelay());
			completeArgs.setDynamicProperties(sendArgs.getDynamicProperties());
			sendArgs.getOnComplete().invoke(completeArgs);
		}
	}

	/**
	 * Stopped is always false from here, and the exception is handed over as given; errors from
	 * validateResponse also arrive through this method.
	 */
	protected void raiseSendRequestFailure(ICESendRequestArgs sendArgs, Exception exception)
	{
		if (sendArgs.getOnFailure() != null)
		{
			ICESendRequestFailureArgs failureArgs = new ICESendRequestFailureArgs();
			failureArgs.setMessageBroker(this);
			failureArgs.setRequest(sendArgs.getRequest());
			failureArgs.setAddress(sendArgs.getAddress());
			failureArgs.setAttempt(sendArgs.getAttempt());
			failureArgs.setMaxAttempts(sendArgs.getMaxAttempts());
			failureArgs.setTurnRelay(sendArgs.getTurnRelay());
			failureArgs.setDynamicProperties(sendArgs.getDynamicProperties());
			failureArgs.setException(exception);
			failureArgs.setStopped(false);
			sendArgs.getOnFailure().invoke(failureArgs);
		}
	}

	/**
	 * isData becomes the relayed flag and discardedPacketCount passes through unchanged.
	 * Validation runs before the handler check, so a rejected response still reaches the failure
	 * handler even when no success handler is set.
	 */
	protected void raiseSendRequestSuccess(ICESendRequestArgs sendArgs, STUNMessage response, TransportAddress remoteAddress, boolean isData, int discardedPacketCount)
	{
		// A response that fails validation raises failure instead of success. The caller still
		// raises complete afterwards.
		Exception error = validateResponse(sendArgs, response, remoteAddress);
		if (error == null)
		{
			if (sendArgs.getOnSuccess() != null)
			{
				ICESendRequestSuccessArgs successArgs = new ICESendRequestSuccessArgs();
				successArgs.setMessageBroker(this);
				successArgs.setRequest(sendArgs.getRequest());
				successArgs.setAddress(sendArgs.getAddress());
				successArgs.setAttempt(sendArgs.getAttempt());
				successArgs.setMaxAttempts(sendArgs.getMaxAttempts());
				successArgs.setTurnRelay(sendArgs.getTurnRelay());
				successArgs.setDynamicProperties(sendArgs.getDynamicProperties());
				successArgs.setResponse(response);
				successArgs.setRemoteAddress(remoteAddress);
				successArgs.setRelayed(isData);
				successArgs.setDiscardedPacketCount(discardedPacketCount);
				sendArgs.getOnSuccess().invoke(successArgs);
			}
		}
		else
		{
			raiseSendRequestFailure(sendArgs, error);
		}
	}

	/**
	 * The response events carry no broker reference, unlike the request events, because their args
	 * classes have no such field.
	 */
	protected void raiseSendResponseComplete(ICESendResponseArgs sendArgs)
	{
		if (sendArgs.getOnComplete() != null)
		{
			ICESendResponseCompleteArgs sendResponseCompleteArgs = new ICESendResponseCompleteArgs();
			sendResponseCompleteArgs.setResponse(sendArgs.getResponse());
			sendResponseCompleteArgs.setAddress(sendArgs.getAddress());
			sendResponseCompleteArgs.setTurnRelay(sendArgs.getTurnRelay());
			sendResponseCompleteArgs.setDynamicProperties(sendArgs.getDynamicProperties());
			sendArgs.getOnComplete().invoke(sendResponseCompleteArgs);
		}
	}

	protected void raiseSendResponseFailure(ICESendResponseArgs sendArgs, Exception exception)
	{
		if (sendArgs.getOnFailure() != null)
		{
			ICESendResponseFailureArgs failureArgs = new ICESendResponseFailureArgs();
			failureArgs.setResponse(sendArgs.getResponse());
			failureArgs.setAddress(sendArgs.getAddress());
			failureArgs.setTurnRelay(sendArgs.getTurnRelay());
			failureArgs.setDynamicProperties(sendArgs.getDynamicProperties());
			failureArgs.setException(exception);
			sendArgs.getOnFailure().invoke(failureArgs);
		}
	}

	protected void raiseSendResponseSuccess(ICESendResponseArgs sendArgs)
	{
		if (sendArgs.getOnSuccess() != null)
		{
			ICESendResponseSuccessArgs successArgs = new ICESendResponseSuccessArgs();
			successArgs.setResponse(sendArgs.getResponse());
			successArgs.setAddress(sendArgs.getAddress());
			successArgs.setTurnRelay(sendArgs.getTurnRelay());
			successArgs.setDynamicProperties(sendArgs.getDynamicProperties());
			sendArgs.getOnSuccess().invoke(successArgs);
		}
	}

	/**
	 * Returns null for an acceptable response, or the exception for the first check that fails, in
	 * the order type, transaction ID, error code. For example, a binding request answered by a
	 * binding response with the same ID and a non-error message type yields null. A request of
	 * another type answered by a response that differs in one ID byte yields
	 * STUNInvalidTransactionIdException.
	 */
	static Exception validateResponse(ICESendRequestArgs sendRequestArgs, STUNMessage response, TransportAddress remoteAddress)
	{
		Exception error = null;
		// A binding request only accepts a binding response; any other response type fails before
		// the transaction IDs are compared.
		if (sendRequestArgs.getRequest() instanceof STUNBindingRequest && !(response instanceof STUNBindingResponse))
		{
			error = new STUNInvalidResponseTypeException("Response type is invalid.");
		}
		else
		{
			// Response transaction ID must match request transaction ID.
			for (int i = 0; i < ArrayExtensions.getLength(sendRequestArgs.getRequest().getTransactionId()); i++)
			{
				// Compares byte by byte over the request ID's length and stops at the first
				// mismatch, so the request's ID decides how many bytes are checked.
				if (sendRequestArgs.getRequest().getTransactionId()[i] != response.getTransactionId()[i])
				{
					error = new STUNInvalidTransactionIdException("Response transaction ID does not match request transaction ID.");
					break;
				}
			}
			// If error response, return the appropriate exception.
			if (error == null)
			{
				// An error response that passes the ID check becomes an exception. A missing error
				// code and an unrecognised code each get their own exception type.
				if (Global.equals(response.getMessageType(), STUNMessageType.ErrorResponse))
				{
					STUNErrorCodeAttribute errorCode = response.getErrorCode();
					if (errorCode == null)
					{
						error = new STUNInvalidErrorCodeException("Error response received, but no error code was supplied.");
					}
					else
					{
						// createException gives null for a code it does not map, so the
						// unknown-code exception below still carries the numeric code.
						error = STUNException.createException(errorCode.getCode(), response);
						if (error == null)
						{
							error = new STUNUnknownErrorCodeException(fm.StringExtensions.format("Server responded with an unknown error code ({0}).", IntegerExtensions.toString(errorCode.getCode())), errorCode.getCode());
						}
					}
				}
			}
		}
		return error;
	}
}
