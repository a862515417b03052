/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

/** One part of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();

    /**
     * Called by the server when the message is sent: an element with a file checks that the file
     * is there and is given its server ids. False fails the send.
     */
    protected boolean upload() {
        return true;
    }
}
