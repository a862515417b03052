/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import android.content.Context;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.Collections;

/** The client: init, the user config with its listeners, login and logout, conversations. */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context, TIMSdkConfig config) {
        // The context is ignored here; the real SDK uses it during init.
        sdkConfig = config;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** On success the conversations are synced: the refresh listener is told, then the connection one. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        // Answers before returning, unlike the real SDK, whose login completes asynchronously.
        int code = sdkConfig == null ? IMServer.ERR_NOT_INITIALIZED : IMServer.checkLogin(identifier, userSig);
        if (code != 0) {
            cb.onError(code, IMServer.desc(code));
            return;
        }
        loginUser = identifier;
        cb.onSuccess();
        if (userConfig.refreshListener != null) userConfig.refreshListener.onRefresh();
        if (userConfig.connectionListener != null) userConfig.connectionListener.onConnected();
    }

    public void logout(TIMCallBack cb) {
        if (loginUser == null) {
            cb.onError(IMServer.ERR_NOT_LOGGED_IN, IMServer.desc(IMServer.ERR_NOT_LOGGED_IN));
            return;
        }
        loginUser = null;
        cb.onSuccess();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    void onNewMessage(TIMMessage msg) {
        if (userConfig.messageListener != null) userConfig.messageListener.onNewMessages(Collections.singletonList(msg));
    }

    void onRevoked(TIMMessageLocator locator) {
        if (userConfig.revokedListener != null) userConfig.revokedListener.onMessageRevoked(locator);
    }

    void onGroupChanged(String groupId) {
        if (userConfig.groupEventListener != null) userConfig.groupEventListener.onGroupChanged(groupId);
    }

    void forceOffline() {
        loginUser = null;
        if (userConfig.userStatusListener != null) userConfig.userStatusListener.onForceOffline();
    }
}
