/*
 * Callback that delivers a raw response string with a process id for routing.
 */
package com.alriren.Utils;

public interface IServerResponse {

    void serverResponse(String response,int processid);
}
