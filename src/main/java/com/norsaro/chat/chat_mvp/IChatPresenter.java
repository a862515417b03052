/*
 * Presenter for one chat screen: it binds a single IM conversation to an IChatView, loading
 * history, sending, revoking and drafting messages, and sends conversation list items to React
 * Native as events. Between start and stop it observes MessageEvent and RefreshEvent, and update
 * routes new messages, revoke locators and full refreshes to the view, dropping messages from
 * other conversations and marking this one read. Token, user id and server URL are read from the
 * React Native local storage table in start, and the REST calls for the customer message log, the
 * class album and group muting use them. Class album media is uploaded to cloud storage first, and
 * the resulting URL is handed back to the view.
 */
package com.norsaro.chat.chat_mvp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.google.gson.Gson;
import com.norsaro.R;
import com.norsaro.api.BaseApi;
import com.norsaro.api.entity.AddCustomerMessageEntity;
import com.norsaro.chat.interf.ToCloudInterf;
import com.norsaro.chat.model.Add2ClassPhotoEntity;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.ForbidEntity;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.MessageFactory;
import com.norsaro.chat.model.NormalConversation;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.TimeUtil;
import com.norsaro.utils.QCloudCOSModule;
import com.norsaro.utils.RNExportJsToReact;
import com.norsaro.widget.UploadCloudDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.pelbelor.network.ResponseRxFunction;
import com.pelbelor.network.RxManager;
import com.pelbelor.network.RxObserver;
import com.pelbelor.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IChatPresenter extends IBaseMvpPersenter<IChatView> implements Observer {
    private static final String TAG = "ChatPresenter";
    private final int LAST_MESSAGE_NUM = 20;   //一次性获取的消息数量
    //当前会话对象
    private TIMConversation conversation;
    /**
     * True while a history fetch is in flight; getMessage drops calls made in that time instead of
     * queuing them, and both callbacks reset it.
     */
    private boolean isGetingMessage;
    private String userId;
    private String token;
    /**
     * Peer id of this conversation; it is also parsed as an integer receiver id or class id, and
     * used as the group id when muting.
     */
    private String identify;
    private String baseUrl;
    private Context mContext;
    /**
     * Sent unchanged as the index field of every React Native event this presenter emits.
     */
    private int index;

    public IChatPresenter(Context context, String identify, String type, int index) {
        //获取此会话（单聊或群聊）
        conversation = ChatUtils.getConversation(type, identify);
        mContext = context;
        this.identify = identify;
        this.index = index;
    }

    /**
     * Must run before the network and upload methods, since token, userId and baseUrl stay null
     * until here.
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // Values come from obtainValue, so a missing key gives an empty string; a missing APP_URL
        // therefore leaves baseUrl as just "/".
        token = obtainValue("token");
        userId = obtainValue("userId");
        baseUrl = obtainValue("APP_URL") + "/";

        //加载消息
        getMessage(null);

        TIMConversationExt ext = new TIMConversationExt(conversation);
        // A stored draft is handed to the view so unfinished input reappears; saveDraft is what
        // writes it.
        if (ext.hasDraft()){
            getmMvpView().showDraft(ext.getDraft());
        }
    }

    /**
     * The message is shown locally and announced to React Native right away, before the server
     * confirms it; on success a null MessageEvent makes update refresh the view and mark the chat
     * read, and on failure the view gets the code together with that message.
     */
    public void sendMessage(final TIMMessage message) {
        //发送消息
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() { //发送消息回调
            @Override
            public void onError(int code, String desc) {  //发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code列表请参见错误码表
                getmMvpView().onSendMessageFail(code, desc, message);
                Log.d(TAG, "onError: " + code + "--desc--" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) { //发送消息成功
                // A null payload passes the conversation filter in update, so the view refreshes
                // and readMessages runs.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // C2C chats update the customer list item on the React Native side; every other
        // conversation type updates the conversation list item.
        if (conversation.getType() == TIMConversationType.C2C) {
            msgToReactFun(message, "refreshCustomerItemNoti");
        } else {
            msgToReactFun(message, "refreshConversationItemNoti");
        }

        //通知本地显示刚发送的消息
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * Custom messages return early, so they never change the list item in React Native. The event
     * carries name and args, and args holds index plus the item map built by initMap.
     */
    private void msgToReactFun(TIMMessage message, String eventName) {
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            return;
        }

        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        writableMap.putInt("index", index);
        writableMap.putMap("item", initMap(conversation, MessageFactory.getMessage(message)));
        params.putString("name", eventName);
        params.putMap("args", writableMap);
        RNExportJsToReact.sendEventToRN(null, eventName, params);
    }

    /**
     * A non-null message overrides the last message of NormalConversation, so the summary, sender
     * and time describe the message just sent; with null, whatever NormalConversation reports is
     * kept.
     */
    private WritableMap initMap(TIMConversation conversation, Message message) {
        NormalConversation normalConversation = new NormalConversation(conversation);
        if (message != null) {
            normalConversation.setLastMessage(message);
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId", conversation.getPeer());
        writableMap.putString("type", conversation.getType().toString());
        writableMap.putString("name", normalConversation.getName());
        writableMap.putString("senderName", normalConversation.getSenderName());
        writableMap.putString("lastMessage", normalConversation.getLastMessageSummary());
        writableMap.putString("lastMessageTime", TimeUtil.getTimeStr(normalConversation.getLastMessageTime()));
        final long unreadNum = normalConversation.getUnreadNum();
        // Counts above 99 are capped for display: 150 becomes "99+", while 99 and 5 are sent as
        // "99" and "5".
        if (unreadNum > 99) {
            writableMap.putString("unReadNum", "99+");
        } else {
            writableMap.putString("unReadNum",  ""+unreadNum);
        }
        return writableMap;
    }


    /**
     * Undoes start: after this no events reach update, and RxManager clears what it holds under
     * TAG, the tag every RxObserver here is created with.
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        RxManager.getInstance().clear(TAG);
    }

    //发送在线消息
    public void sendOnlineMessage(final TIMMessage message) {
            // Unlike sendMessage, this adds no local echo, sends no React Native event and does
            // nothing on success; only a failure reaches the view.
            conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() { //发送消息回调

                @Override
                public void onError(int code, String desc) {  //发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    //错误码code列表请参见错误码表
                    getmMvpView().onSendMessageFail(code, desc, message);
                }

                @Override
                public void onSuccess(TIMMessage msg) { //发送消息成功
                }
            });
    }

    public void revokeMessage(TIMMessage message){
        // Any error shows the same timeout toast whatever its code; success posts a null
        // MessageEvent so the view refreshes.
        new TIMConversationExt(conversation).revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                getmMvpView().showToast("撤回失败，消息超时。");
            }

            @Override
            public void onSuccess() {
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }


    //处理消息
    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent carries either a message, with null meaning refresh the current chat, or a
        // revoke locator; RefreshEvent clears the view and reloads the newest page.
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage || data == null) {
                //收到新消息
                final TIMMessage message = (TIMMessage) data;
                //排除其他会话的消息
                if (message != null)
                    if (!(message.getConversation().getPeer().equals(conversation.getPeer()) && message.getConversation().getType() == conversation.getType())){
                        return;
                    }
                // Reached for null or for a message whose peer and type both match this
                // conversation, and each such call also marks the conversation read.
                getmMvpView().showMessage(message);

                readMessages();
            } else if (data instanceof TIMMessageLocator) {
                TIMMessageLocator locator = (TIMMessageLocator) data;

                getmMvpView().showRevokeMessage(locator);
            }
        } else if (observable instanceof RefreshEvent) {
            //刷新整个列表
            getmMvpView().clearAllMessage();
            getMessage(null);
        }
    }

    //获取消息
    public void getMessage(TIMMessage message) {
        //获取此会话的消息

        if (!isGetingMessage) {
            // Set before the asynchronous call, so a second request during the fetch, for example
            // from a RefreshEvent, is ignored rather than run twice.
            isGetingMessage = true;

            TIMConversationExt ext = new TIMConversationExt(conversation);
            ext.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {//回调
                @Override
                public void onError(int code, String desc) {//获取消息失败
                    //接口返回了错误码code和错误描述desc，可用于定位请求失败原因
                    //错误码code含义请参见错误码表
                    isGetingMessage = false;
                    Log.e(TAG, "get message error" + desc);
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    isGetingMessage = false;
                    getmMvpView().showMessage(msgs);
                }
            });
        }
    }

    //设置已读
    public void readMessages() {
        Log.e(TAG, "readMessages: "+conversation.getType() );
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // With a null message the conversation is marked read as a whole; the null callback means
        // the result is not observed.
        ext.setReadMessage(null, null);

        // Only C2C chats push the read item to React Native.
        if (conversation.getType() == TIMConversationType.C2C){
            getCustomerList();
        }
    }

    /**
     * Sends the same refreshCustomerItemNoti event as msgToReactFun, but builds the item from the
     * last message NormalConversation reports, so it shows the conversation as it is after
     * reading.
     */
    public void getCustomerList() {
        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        writableMap.putInt("index", index);
        writableMap.putMap("item", initMap(conversation, null));
        params.putString("name", "refreshCustomerItemNoti");

        params.putMap("args", writableMap);
        RNExportJsToReact.sendEventToRN(null, "refreshCustomerItemNoti", params);

    }

    /**
     * Replaces rather than merges: the old draft is cleared first, so a null or element-less
     * message leaves no draft at all; otherwise the elements are copied in order.
     */
    public void saveDraft(TIMMessage message){
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setDraft(null);

        if (message != null && message.getElementCount() > 0){
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
            ext.setDraft(draft);
        }
    }

    //------------- 访问数据库----------------
    private String obtainValue(String key) {
        // Queries the key/value table of the React Native storage module; if several rows match,
        // the last one wins, and no row gives "". All double quotes are removed, so a stored "42"
        // comes back as 42.
        SQLiteDatabase catalystLocalStorage = ReactDatabaseSupplier.getInstance(mContext).getReadableDatabase();
        String value = "";
        Cursor cursor = catalystLocalStorage.query("catalystLocalStorage", new String[]{"value"}, "key=?",
                new String[]{key}, null, null, null);
        while (cursor.moveToNext()) {
            Log.d(TAG, "value: " + cursor.getString(cursor.getColumnIndex("value")).replace("\"", ""));
            value = cursor.getString(cursor.getColumnIndex("value")).replace("\"", "");
        }
        cursor.close();
        return value;
    }

    /**
     * 读取本地存储中的值是否为 "true"
     */
    public Boolean obtainCanControl(String key) {
        // Quotes are not stripped here, so only a raw value of exactly true gives true; a missing
        // key, a quoted "true" or any other text gives false.
        SQLiteDatabase catalystLocalStorage = ReactDatabaseSupplier.getInstance(mContext).getReadableDatabase();
        boolean canControl = false;
        Cursor cursor = catalystLocalStorage.query("catalystLocalStorage", new String[]{"value"}, "key=?",
                new String[]{key}, null, null, null);
        while (cursor.moveToNext()) {
            Log.d(TAG, "Control: " + cursor.getString(cursor.getColumnIndex("value")));
            canControl = (cursor.getString(cursor.getColumnIndex("value")).equals("true"));
        }
        cursor.close();
        return canControl;
    }

    /**
     * userId and identify must be decimal integers or Integer.parseInt throws before any request
     * is made. conversationMessageIds puts the sender first, e.g. userId 7 and identify 12 give
     * "7,12". The result is only logged.
     */
    public void saveCustomerMessage(String content, String mesType, int requestId) {
        AddCustomerMessageEntity entity = new AddCustomerMessageEntity.AddCustomerMessageEntityBuilder()
                .senderId(Integer.parseInt(userId)).content(content)
                .receiverId(Integer.parseInt(identify)).mesType(mesType)
                .senderTime(TimeUtil.getStrTime(String.valueOf(System.currentTimeMillis())))
                .conversationMessageIds(userId + "," + identify).builder();
        String json = new Gson().toJson(entity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        BaseApi.getDefaultService(mContext, token, baseUrl).customerMessageAdd(requestBody).map(new ResponseRxFunction<>())
                .compose(RxSchedulers.io_main()).subscribe(new RxObserver<Object>(mContext, TAG, requestId, false) {

            @Override
            public void onSuccess(int code, Object o) {
                Log.d(TAG, "saveCustomerMessage onSuccess: " + code);
            }

            @Override
            public void onError(int code, Throwable e) {
                Log.e("NorsaRo", "saveCustomerMessage onError: " + e.getMessage());
            }
        });
    }

    /**
     * Posts one uploaded file to the class album; the callbacks here do nothing, so any handling
     * comes from RxObserver itself.
     */
    public void add2Class(String url, String schoolId, final String teacherId,
                          String previewUrl, int showType, int requestId) {
        BaseApi.getDefaultService(mContext, token, baseUrl).addGroup2ClassPhoto(getImgBody(url, schoolId, teacherId,
                previewUrl, showType)).map(new ResponseRxFunction<>()).compose(RxSchedulers.io_main())
                .subscribe(new RxObserver<Object>(mContext, TAG, requestId, false) {
                    @Override
                    public void onSuccess(int code, Object o) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                });

    }

    /**
     * On success the view is not given the argument; setSilence reads the group's actual mute
     * state back from the IM server instead.
     */
    public void setForbidChat(boolean isSilence, int requestId) {
        BaseApi.getDefaultService(mContext, token, baseUrl).ForbidOfChat(getForbid(isSilence))
                .map(new ResponseRxFunction<>()).compose(RxSchedulers.io_main())
                .subscribe(new RxObserver<Object>(mContext, TAG, requestId, true) {
                    @Override
                    public void onSuccess(int code, Object o) {
                        Log.e(TAG, "onSuccess: " + o.toString());
                        setSilence();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * Looks up only the group identify and passes the silence-all flag of the first returned entry
     * to the view; a lookup error leaves the view unchanged.
     */
    public void setSilence() {
        List<String> list = new ArrayList<>();
        list.add(identify);
        Log.d(TAG, "setSilence identify: " + identify);
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                boolean isSilence = timGroupDetailInfos.get(0).isSilenceAll();
                Log.d(TAG, "setSilence isSilence: " + isSilence);
                getmMvpView().changeSilenceState(isSilence);
            }
        });
    }

    private RequestBody getForbid(boolean isSilence) {
        ForbidEntity entity = new ForbidEntity();
        // The flag is inverted: setForbidChat(true) sends forbid false, and false sends forbid
        // true.
        entity.setForbid(!isSilence);
        entity.setGroupId(identify);
        String json = new Gson().toJson(entity);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * identify, schoolId and teacherId must parse as integers. An empty or null previewUrl gives
     * type 1 and any other gives type 2, e.g. "" gives 1; images always holds just the one url.
     */
    private RequestBody getImgBody(String url, String schoolId, String teacherId, String previewUrl, int showType) {
        Add2ClassPhotoEntity entity = new Add2ClassPhotoEntity();
        entity.setClassId(Integer.parseInt(identify));
        entity.setSchoolId(Integer.parseInt(schoolId));
        entity.setTeacherId(Integer.parseInt(teacherId));
        entity.setText("班级相册");
        if (TextUtils.isEmpty(previewUrl)){
            entity.setType(1);
        }else {
            entity.setType(2);
        }
        entity.setPriviewUrl(previewUrl);
        entity.setImages(new String[]{url});
        entity.setShowType(showType);

        String json = new Gson().toJson(entity);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    //全员禁言判断
    public void checkIsSilence(boolean isSilence) {
            // Its only effect is the toast; nothing is returned to the caller.
            if (isSilence){
            Toast.makeText(mContext, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Uploads into the same class image folder as addImg2Cloud, e.g. schoolId 3 and identify 12
     * give "classImage/schoolId_3/classId_12/", then hands the cloud URL to the view as a picture
     * message; a failed upload is dropped without notice.
     */
    public void save2Cloud(Long time, String path) {
        String schoolId = obtainValue("schoolId");
        String url = "classImage/schoolId_" + schoolId + "/classId_" + identify + "/";
        QCloudCOSModule.nativePutImageToTencentCloud(url, time, path, userId, new ToCloudInterf() {
            @Override
            public void resolve(String cloudUrl) {
                Log.d(TAG, "resolve: " + cloudUrl);
                getmMvpView().save2CustomerMessage(cloudUrl, "picture");
            }

            @Override
            public void reject(String code, String message) {

            }
        });
    }

    /**
     * which 1 uploads with showType 1 and which 2 with showType 0; any other value only closes the
     * dialog, which is dismissed in every case.
     */
    public void add2CloudDialog(final List<String> urlList, final List<Long> timeList,
                                final List<String> coverList, final int requestId) {

        new UploadCloudDialog(mContext, R.style.dialog, new UploadCloudDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                switch (which) {
                    case 1:
                        addImg2Cloud(timeList, urlList, coverList, 1);
                        break;
                    case 2:
                        addImg2Cloud(timeList, urlList, coverList, 0);
                        break;
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The three lists are matched by index. timeList, urlList and coverList must have the same
     * length, or get(i) throws.
     */
    private void addImg2Cloud(final List<Long> timeList, final List<String> urlList, final List<String> coverList, final int showType) {
        // Read once per batch and shared by every upload callback below.
        final String schoolId = obtainValue("schoolId");
        final String teacherId = obtainValue("teacherId");

        for (int i = 0; i < urlList.size(); i++) {
            // Images go straight to the class image folder with an empty preview URL; every path
            // that checkIsImg rejects is handled as a video.
            if (ChatUtils.checkIsImg(urlList.get(i))) {
                String url = "classImage/schoolId_" + schoolId + "/classId_" + identify + "/";
                toCloud(url, timeList.get(i), urlList.get(i), "", showType, schoolId, teacherId);
            } else {
                // 视频先上传封面，拿到封面地址后再上传视频
                final String finalUrl = "classVideo/schoolId_" + schoolId + "/classId_" + identify + "/";
                // coverList entries are read only for non-image paths.
                final int finalI = i;
                // The empty key prefix uploads the cover at the bucket root, not under the class
                // folder. If the cover upload fails, that video is skipped and a toast says why.
                QCloudCOSModule.nativePutImageToTencentCloud("", timeList.get(i), coverList.get(i), userId, new ToCloudInterf() {
                    @Override
                    public void resolve(String previewUrl) {
                        toCloud(finalUrl, timeList.get(finalI), urlList.get(finalI), previewUrl,
                                showType, schoolId, teacherId);
                    }

                    @Override
                    public void reject(String code, String message) {
                        Toast.makeText(mContext, "message:" + message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }

    /**
     * Last upload step for both images and videos: on success the view gets the cloud URL with the
     * preview, showType and ids, and on failure a long toast shows the message.
     */
    private void toCloud(String url, Long time, String path, final String previewUrl, final int showType,
                         final String schoolId, final String teacherId) {
        QCloudCOSModule.nativePutImageToTencentCloud(url, time, path, userId, new ToCloudInterf() {
            @Override
            public void resolve(String cloudUrl) {
                Log.d(TAG, "resolve: " + cloudUrl);
                getmMvpView().add2Class(cloudUrl, schoolId, teacherId, previewUrl, showType);
            }

            @Override
            public void reject(String code, String message) {
                Toast.makeText(mContext, "message:" + message, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Downloads the video into the cache file fileName. Success and failure are both
     * ignored.
     */
    public void saveCacheFile(TIMUGCElem elem, String fileName){
        elem.getVideo().getVideo(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

}
