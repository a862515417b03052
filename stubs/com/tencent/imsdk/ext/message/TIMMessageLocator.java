/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

/** Names a message, as the revoke notice does. */
public class TIMMessageLocator {
    private final long uniqueId;

    public TIMMessageLocator(TIMMessage msg) {
        uniqueId = msg.getMsgUniqueId();
    }

    long getUniqueId() {
        return uniqueId;
    }
}
