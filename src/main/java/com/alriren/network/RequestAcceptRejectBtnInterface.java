/*
 * Implemented by whoever handles the button press; only the signature is defined here.
 */
package com.alriren.network;

/**
 * Accept / reject button of a request row.
 */
public interface RequestAcceptRejectBtnInterface {

    void accepRejectRequest(int position, String type, String status);
}
