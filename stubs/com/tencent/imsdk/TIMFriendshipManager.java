/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profiles of the known users among the ids, in their order; unknown ids are left out. */
    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // Answers before returning, unlike the real SDK's asynchronous call.
        if (TIMManager.getInstance().getLoginUser() == null) {
            cb.onError(IMServer.ERR_NOT_LOGGED_IN, IMServer.desc(IMServer.ERR_NOT_LOGGED_IN));
            return;
        }
        cb.onSuccess(IMServer.profiles(ids));
    }
}
