/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    /** The groups the logged-in user is a member of; the answer comes on the main thread, as from the server. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (me == null) {
                    cb.onError(IMServer.ERR_NOT_LOGGED_IN, IMServer.desc(IMServer.ERR_NOT_LOGGED_IN));
                } else {
                    cb.onSuccess(IMServer.groupsOf(me));
                }
            }
        });
    }

    /** The details of the known groups among the ids; none known is an error. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        // Both error and success are called back at once on the caller's thread here. The SDK
        // answers later, once the server replies.
        List<TIMGroupDetailInfo> list = IMServer.groupDetails(groupIds);
        if (TIMManager.getInstance().getLoginUser() == null || list.isEmpty()) {
            int code = TIMManager.getInstance().getLoginUser() == null ? IMServer.ERR_NOT_LOGGED_IN : IMServer.ERR_NO_SUCH_GROUP;
            cb.onError(code, IMServer.desc(code));
            return;
        }
        cb.onSuccess(list);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<TIMGroupMemberInfo> list = IMServer.groupMembers(groupId);
        if (TIMManager.getInstance().getLoginUser() == null || list == null) {
            int code = TIMManager.getInstance().getLoginUser() == null ? IMServer.ERR_NOT_LOGGED_IN : IMServer.ERR_NO_SUCH_GROUP;
            cb.onError(code, IMServer.desc(code));
            return;
        }
        cb.onSuccess(list);
    }
}
