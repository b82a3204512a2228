package com.ju.lib.datacommunication.network.http.core;

/**
 * Result of an enqueued request, called on the stack's worker thread.
 */
public interface ICallback {

    /**
     * A reply arrived, whatever its status. An HttpException thrown here is handed to failure().
     */
    void response(HiResponse response) throws HttpException;

    /**
     * No reply: the connection failed, the request was cancelled or its signature was refused.
     */
    void failure(HiRequest request, HiResponse.Trace trace, Exception e);
}
