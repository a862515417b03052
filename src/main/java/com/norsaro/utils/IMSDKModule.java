/*
 * Bridges the Tencent IM SDK and the XG push service to JavaScript, covering login, the
 * conversation, customer and group lists, and sending images and videos. Each list goes out as
 * React Native events through RNExportJsToReact: first one full-list event, then one item event
 * per conversation once its newest message arrives. The module observes MessageEvent and
 * LoginEvent. A new TIMMessage makes update() rebuild the customer list for one-to-one chats and
 * the conversation list for other types, and a login event is passed on as loginEventNoti. Peer
 * nicknames and avatars are cached through SaveObjectUtils under the C2C prefix and filled in
 * asynchronously by obtainHeadUrl.
 */
package com.norsaro.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.norsaro.api.entity.C2CEntity;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.GroupInfo;
import com.norsaro.chat.model.ImageMessage;
import com.norsaro.chat.model.LoginEvent;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.MessageFactory;
import com.norsaro.chat.model.NormalConversation;
import com.norsaro.chat.model.ProfileSummary;
import com.norsaro.chat.model.UGCMessage;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.MediaUtil;
import com.norsaro.chat.utils.TimeUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class IMSDKModule extends ReactContextBaseJavaModule implements Observer {
    public IMSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        // From here on, MessageEvent and LoginEvent notifications are delivered to update().
        MessageEvent.getInstance().addObserver(this);
        LoginEvent.getInstance().addObserver(this);
    }

    // 腾讯IM SDK应用ID
    private final static int IM_SDK_APPID = 0;
    // 腾讯IM账号类型
    private static final String IM_ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
    /**
     * 登录IM
     */
    @ReactMethod
    public void imLogin(ReadableMap map, final Promise promise) {
        // userId arrives as a number and becomes the string identifier that login takes, so 1001
        // becomes "1001".
        String identifier = "" + map.getInt("userId");
        String userSig = map.getString("userSig");

        // The promise is resolved in both outcomes and never rejected, so JavaScript must check
        // code. An SDK error gives its numeric code and description, and success gives the string
        // "0000".
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                WritableMap map = Arguments.createMap();
                map.putInt("code",code);
                map.putString("msg",desc);

                promise.resolve(map);
            }

            @Override
            public void onSuccess() {
                WritableMap map = Arguments.createMap();
                map.putString("code","0000");
                map.putString("msg","imsdk登录成功");
                promise.resolve(map);
            }
        });
    }
    @ReactMethod
    void imLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Builds the per-user SDK configuration and installs it with setUserConfig. It holds a status
     * listener, an empty connection listener, and the RefreshEvent, FriendshipEvent, GroupEvent
     * and MessageEvent hooks. initIMSDK calls it right after TIMManager.init.
     */
    public static void initUserConfig() {
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.d("NorsaRoApp", "onForceOffline: ");
                        // update() casts LoginEvent data to Integer and sends it as the code of
                        // loginEventNoti. If LoginEvent passes this value on, JavaScript receives
                        // 6208.
                        LoginEvent.getInstance().onNewMessage(6208);
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.d("NorsaRoApp", "onUserSigExpired: ");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onDisconnected(int i, String s) {

                    }

                    @Override
                    public void onWifiNeedAuth(String s) {

                    }
                });
        RefreshEvent.getInstance().init(userConfig);
        // Each of these init calls returns the config to keep building on, and the reassignments
        // chain the hooks into one object.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        // GroupInfo observes RefreshEvent, so each login reloads the groups
        GroupInfo.getInstance();

        TIMManager.getInstance().setUserConfig(userConfig);
    }
    /**
     * 初始化imsdk
     */
    public static void initIMSDK() {
        // Uses MainApplication's context rather than a React context, so no module instance is
        // needed. init comes before initUserConfig so that the SDK is set up before the user
        // config is installed.
        TIMSdkConfig config = new TIMSdkConfig(IMSDKModule.IM_SDK_APPID)
                .enableCrashReport(true)
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.DEBUG)
                .setAccoutType(IMSDKModule.IM_ACCOUNT_TYPE);
        TIMManager.getInstance().init(MainApplication.getContext(), config);
        initUserConfig();
    }

    /**
     * Sends the group conversation list to JavaScript in two stages. First,
     * refreshConversationListNoti carries every conversation that is neither System nor C2C, built
     * without a last message. Then each of those conversations asks the SDK for its newest
     * message. When one arrives that is not a CustomMessage, refreshConversationItemNoti replaces
     * the entry at its row. Answers can come back in any order, and each callback bumps index
     * whatever the outcome.
     */
    @ReactMethod
    public void getConversationList() {

        List<TIMConversation> flatList = TIMManagerExt.getInstance().getConversationList();
        WritableArray array = new WritableNativeArray();

        for (TIMConversation item : flatList) {
            // This filter must stay identical to the one in the second loop, or the rows sent with
            // item events will not match positions in this array. For example, conversations [C2C,
            // Group A, System, Group B] give row 0 for A and row 1 for B.
            if (item.getType() != TIMConversationType.System && item.getType() != TIMConversationType.C2C) {
                array.pushMap(initMap(item, null));
            }
        }

        WritableMap callBackParams = Arguments.createMap();
        callBackParams.putString("name", "refreshConversationListNoti");
        callBackParams.putArray("args", array);
        RNExportJsToReact.sendEventToRN(mContext, "refreshConversationListNoti", callBackParams);
        // Reset before the lookups start so that index counts answers for this refresh.
        index = 0;
        int row = 0;

        for (final TIMConversation item : flatList) {
            Log.d("NorsaRo", "getConversationList: "+item.getType() +flatList.size());
            if (item.getType() != TIMConversationType.System && item.getType() != TIMConversationType.C2C) {
                // the item's row in the list just sent, whatever order the answers come back in
                final int itemRow = row++;

                TIMConversationExt conversationExt = new TIMConversationExt(item);
                // Asks for one message with a null anchor, which the SDK takes as starting from
                // the newest message.
                conversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        index++;
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        // An empty result sends no item event, and the entry keeps what the full
                        // list gave it.
                        if (timMessages.size() > 0) {
                            TIMMessage mesg = timMessages.get(0);
                            Message message = MessageFactory.getMessage(mesg);
                            // Custom messages are skipped here as they are in refreshConversation
                            // and refreshCustomer, leaving the entry as the list sent it.
                            if(message instanceof CustomMessage) {
                                index++;
                                return;
                            }

                            WritableMap args = Arguments.createMap();
                            WritableMap callBackParams = Arguments.createMap();
                            args.putInt("index", itemRow);
                            // Built from the message's own conversation, so the sender label,
                            // summary and time reflect this newest message.
                            args.putMap("item", initMap(mesg.getConversation(), mesg));
                            callBackParams.putString("name", "refreshConversationItemNoti");
                            callBackParams.putMap("args", args);
                            RNExportJsToReact.sendEventToRN(mContext, "refreshConversationItemNoti", callBackParams);
                        }
                        index++;
                    }
                });
            }
        }
    }

    /**
     * Runs the same two-stage refresh as getConversationList, but for C2C conversations only,
     * using refreshCustomerListNoti and refreshCustomerItemNoti. obtainHeadUrl runs before each
     * entry is built, so a cache miss starts a profile fetch. That entry goes out without name and
     * headerImage, and a later refresh picks them up from the cache.
     */
    @ReactMethod
    public void getCustomerList() {

        List<TIMConversation> flatList = TIMManagerExt.getInstance().getConversationList();
        WritableArray array = new WritableNativeArray();
        for (TIMConversation item : flatList) {
            // The outer test lets C2C and any other type that is neither System nor Group through,
            // but only the inner C2C test adds an entry. The second loop repeats both tests so the
            // rows stay aligned.
            if (item.getType() != TIMConversationType.System && item.getType() != TIMConversationType.Group) {
                if(item.getType() == TIMConversationType.C2C){
                    obtainHeadUrl(item);
                    array.pushMap(initMap(item, null));
                }
            }
        }

        WritableMap callBackParams = Arguments.createMap();
        callBackParams.putString("name", "refreshCustomerListNoti");
        callBackParams.putArray("args", array);
        RNExportJsToReact.sendEventToRN(mContext, "refreshCustomerListNoti", callBackParams);
        index = 0;
        int row = 0;

        for (final TIMConversation item : flatList) {

            if (item.getType() != TIMConversationType.System && item.getType() != TIMConversationType.Group) {
                if(item.getType() == TIMConversationType.C2C) {
                    final int itemRow = row++;

                    TIMConversationExt conversationExt = new TIMConversationExt(item);
                    conversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int code, String desc) {
                            index++;
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> timMessages) {
                            if (timMessages.size() > 0) {
                                TIMMessage mesg = timMessages.get(0);
                                Message message = MessageFactory.getMessage(mesg);
                                if(message instanceof CustomMessage) {
                                    index++;
                                    return;
                                }

                                WritableMap args = Arguments.createMap();
                                WritableMap callBackParams = Arguments.createMap();
                                args.putInt("index", itemRow);
                                args.putMap("item", initMap(mesg.getConversation(), mesg));
                                callBackParams.putString("name", "refreshCustomerItemNoti");
                                callBackParams.putMap("args", args);
                                RNExportJsToReact.sendEventToRN(mContext, "refreshCustomerItemNoti", callBackParams);
                            }
                            index++;
                        }
                    });
                }
            }
        }
    }

    /**
     * Caches a peer's avatar URL and nickname under C2C plus the peer id. An existing entry stops
     * any new request, so a later profile change is not picked up here. On a miss it asks the
     * friendship manager for that one peer's profile. Errors are dropped and the cache stays
     * empty, so the next call tries again.
     */
    private void obtainHeadUrl(final TIMConversation item){

        C2CEntity c2CEntity = SaveObjectUtils.getInstance(getCurrentActivity()).getObject(C2C + item.getPeer(),null);
        if(c2CEntity == null) {
            List<String> identifyList = new ArrayList<>();
            identifyList.add(item.getPeer());
            TIMFriendshipManager.getInstance().getUsersProfile(identifyList, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    for (TIMUserProfile timUserProfile : timUserProfiles) {

                        C2CEntity c2C = new C2CEntity();
                        c2C.setHeadUrl(timUserProfile.getFaceUrl());
                        c2C.setNickName(timUserProfile.getNickName());
                        // The key uses the conversation's peer, not the profile's own id.
                        SaveObjectUtils.getInstance(getCurrentActivity()).setObject(C2C + item.getPeer(), c2C);
                    }
                }
            });
        }

    }

    /**
     * Key prefix for cached peer profiles, so peer "1001" is stored under "C2C1001".
     */
    private static final String C2C = "C2C";
    /**
     * Sends every group of type "Public" known to GroupInfo as one getGroupListNoti event. The
     * entries come from initGroupMap and carry no message data.
     */
    @ReactMethod
    public void getGroupList() {

        List<ProfileSummary> flatList = GroupInfo.getInstance().getGroupListByType("Public");
        WritableArray array = new WritableNativeArray();
        for (ProfileSummary item : flatList) {
            array.pushMap(initGroupMap(item,null));
        }

        WritableMap callBackParams = Arguments.createMap();
        callBackParams.putString("name", "getGroupListNoti");
        callBackParams.putArray("args", array);
        RNExportJsToReact.sendEventToRN(mContext, "getGroupListNoti", callBackParams);
    }

    /**
     * Expects filePathArray, a list of path strings, and classId, an int group id. Each image is
     * sent once for every "Public" group whose identifier equals classId, as an ImageMessage to
     * the group conversation for that id.
     */
    @ReactMethod
    public void sendMessageWithImages(ReadableMap map){

        List<TIMConversation> flatList = TIMManagerExt.getInstance().getConversationList();
        List<ProfileSummary> groupList = GroupInfo.getInstance().getGroupListByType("Public");

        ArrayList<Object> filePathArray = map.getArray("filePathArray").toArrayList();
        Log.d("NorsaRo", " : "+filePathArray.size());
        for (int i = 0; i < filePathArray.size(); i++) {
            String filePath = (String) filePathArray.get(i);
            if(filePath.contains("file://"))
                filePath = filePath.split("file://")[1];

                for (ProfileSummary item : groupList) {
                    Log.d("NorsaRo", "sendMessageWithImages getIdentify: " + item.getIdentify()+"\t"+map.getInt("classId"));
                    if (item.getIdentify().equals(""+map.getInt("classId"))) {
                        Message message = new ImageMessage(filePath, true);
                        sendMessage(TIMManager.getInstance().getConversation(TIMConversationType.Group, "" + map.getInt("classId")), message.getMessage());
                    }
                }
        }
    }

    /**
     * For each video path, this makes a MINI_KIND thumbnail, saves it as a JPEG through FileUtil
     * and reads the duration. It then sends a UGCMessage to every non-System conversation whose
     * peer equals classId. Unlike images, the target is looked up among existing conversations, so
     * nothing is sent when no conversation with that peer exists yet.
     */
    @ReactMethod
    public void sendMessageWithVideos(ReadableMap map){

        List<TIMConversation> flatList = TIMManagerExt.getInstance().getConversationList();

        ArrayList<Object> filePathArray = map.getArray("filePathArray").toArrayList();

        for (int i = 0; i < filePathArray.size(); i++) {
            String filePath = (String) filePathArray.get(i);
            if(filePath.contains("file://"))
                filePath = filePath.split("file://")[1];

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name is a timestamp to the second plus the loop index, so the second file
            // becomes <timestamp>_1.jpg. Thumbnails made in the same second therefore get
            // different names.
            String filename = dateFormat.format(new Date());
            String imgUrl = FileUtil.createFile(bitmap,filename+"_"+i+".jpg");
            long duration = MediaUtil.getInstance().getDuration(filePath);
            Log.d("NorsaRo", "sendMessageWithImages: "+filePath+"\n\t"+imgUrl+"\n\t"+duration);
            for (TIMConversation item : flatList) {

                if (item.getType() != TIMConversationType.System && !TextUtils.isEmpty(item.getPeer()) && !TextUtils.isEmpty(""+map.getInt("classId"))) {
                    if (item.getPeer().equals(""+map.getInt("classId"))) {
                        Message message = new UGCMessage(filePath, imgUrl, duration);
                        sendMessage(item, message.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Sends one item event for a Group conversation after a local send, unless the message is
     * custom. The index sent is the shared counter field, not a row looked up for this
     * conversation. Events here are sent with a null context instead of mContext.
     */
    private void refreshConversation(TIMConversation item,TIMMessage mesg){

        Message message = MessageFactory.getMessage(mesg);
        if(message instanceof CustomMessage)
            return;

        if(item.getType() == TIMConversationType.Group) {
            WritableMap args = Arguments.createMap();
            WritableMap callBackParams = Arguments.createMap();
            args.putInt("index", index);
            args.putMap("item", initMap(item, mesg));
            callBackParams.putString("name", "refreshConversationItemNoti");
            callBackParams.putMap("args", args);
            RNExportJsToReact.sendEventToRN(null, "refreshConversationItemNoti", callBackParams);
        }
    }

    /**
     * C2C counterpart of refreshConversation: it starts a profile fetch when needed, then sends
     * refreshCustomerItemNoti with the current index and an entry built from this message.
     */
    private void refreshCustomer(TIMConversation item,TIMMessage mesg){

        Message message = MessageFactory.getMessage(mesg);
        if(message instanceof CustomMessage)
            return;

        if(item.getType() == TIMConversationType.C2C) {
            obtainHeadUrl(item);
            WritableMap args = Arguments.createMap();
            WritableMap callBackParams = Arguments.createMap();
            args.putInt("index", index);
            args.putMap("item", initMap(item, mesg));
            callBackParams.putString("name", "refreshCustomerItemNoti");
            callBackParams.putMap("args", args);
            RNExportJsToReact.sendEventToRN(null, "refreshCustomerItemNoti", callBackParams);
        }
    }

    /**
     * Sends the message and, without waiting for the SDK's answer, refreshes the matching list
     * entry and posts the message to MessageEvent. The send callback shows a toast on failure and
     * posts null on success. Null data fails update()'s TIMMessage check, so it only resets index
     * there.
     */
    private void sendMessage(TIMConversation item, final TIMMessage mesg){

        item.sendMessage(mesg,new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                Toast.makeText(mContext, "消息发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // C2C entries go to the customer list and all other types to the conversation list,
        // matching how update() splits them.
        if(item.getType() == TIMConversationType.C2C) {
            refreshCustomer(item, mesg);
        }else {
            refreshConversation(item, mesg);
        }
        MessageEvent.getInstance().onNewMessage(mesg);
    }

    /**
     * Shared counter. Both list refreshes reset it to 0 and every last-message callback adds one.
     * update() also resets it, and refreshConversation and refreshCustomer send its current value
     * as the item index.
     */
    private int index = 0;

    /**
     * Called by the two observables registered in the constructor. LoginEvent data must be an
     * Integer, because it is cast without a check, and it becomes the code of loginEventNoti. For
     * MessageEvent, a TIMMessage from a C2C conversation triggers getCustomerList and any other
     * type triggers getConversationList, each resending its whole list. Other data, including
     * null, only resets index.
     */
    @Override
    public void update(Observable observable, Object data) {

        if(observable instanceof LoginEvent){
            WritableMap args = Arguments.createMap();
            WritableMap callBackParams = Arguments.createMap();
            args.putInt("code", (Integer) data);
            callBackParams.putString("name", "loginEventNoti");
            callBackParams.putMap("args", args);
            RNExportJsToReact.sendEventToRN(mContext, "loginEventNoti", callBackParams);
            return;
        }
        index = 0;
        if(observable instanceof MessageEvent){

            if(data instanceof TIMMessage) {
                TIMMessage timMessage = (TIMMessage) data;
                if (data != null) {
                    Log.d("MLEduupdate", "update: "+timMessage.getConversation().getType());
                    if(timMessage.getConversation().getType() == TIMConversationType.C2C){
                        getCustomerList();
                    }else
                        getConversationList();
                }
            }
        }
    }

    /**
     * Turns a conversation into the map that JavaScript lists use. Without a message, senderName
     * stays empty and the summary, time and unread count come from NormalConversation as they are.
     * With a message, that message becomes the last message first.
     */
    private WritableMap initMap(TIMConversation item, TIMMessage timMessage) {

        NormalConversation normalConversation = new NormalConversation(item);

        String senderName = "";
        WritableMap map = Arguments.createMap();

        if (timMessage != null) {
            normalConversation.setLastMessage(MessageFactory.getMessage(timMessage));
            // The sender label falls back in order: group name card, then profile nickname, then
            // raw sender id. Each one is taken only when the one before it is empty.
            if (timMessage.getSenderGroupMemberProfile() != null) {
                senderName = timMessage.getSenderGroupMemberProfile().getNameCard();
            }
            if (senderName.equals("") && timMessage.getSenderProfile() != null) {
                senderName = timMessage.getSenderProfile().getNickName();
            }
            if (senderName.equals("")) {
                senderName = timMessage.getSender();
            }

            // Messages from others get a trailing colon, so sender "1001" becomes "1001:". The
            // label is cleared instead when the summary contains the member add, quit, kick or
            // modify text or the recall text. Messages sent by this user get no label.
            if (item != null && MessageFactory.getMessage(timMessage) != null && !MessageFactory.getMessage(timMessage).isSelf()) {
                if (normalConversation.getLastMessageSummary().contains(MainApplication.getContext().getString(R.string.summary_group_mem_add))
                        || normalConversation.getLastMessageSummary().contains(MainApplication.getContext().getString(R.string.summary_group_mem_quit))
                        || normalConversation.getLastMessageSummary().contains(MainApplication.getContext().getString(R.string.summary_group_mem_kick))
                        || normalConversation.getLastMessageSummary().contains(MainApplication.getContext().getString(R.string.summary_group_mem_modify))
                        || normalConversation.getLastMessageSummary().contains("撤回了一条消息")) {
                    senderName = "";
                } else {
                    senderName = senderName + ":";
                }
            } else {
                senderName = "";
            }
        }

        // C2C entries take name and headerImage from the profile cache. On a miss, a fetch starts
        // and this map goes out without either field.
        if(item.getType().toString().equals("C2C")){

            Object obj = SaveObjectUtils.getInstance(getCurrentActivity()).getObject(C2C + item.getPeer(),null);
            if(obj == null){
                obtainHeadUrl(item);
            }else {
                C2CEntity c2CEntity = SaveObjectUtils.getInstance(getCurrentActivity()).getObject(C2C + item.getPeer(),null);
                map.putString("name",c2CEntity.getNickName());
                map.putString("headerImage", c2CEntity.getHeadUrl());

            }
        }

        map.putString("userId", item.getPeer());
        map.putString("type", item.getType().toString());

        // Group names come from the conversation itself, and types other than C2C and Group get no
        // name.
        if(item.getType().toString().equals("Group")){
            map.putString("name", normalConversation.getName());
        }
        map.putString("senderName", senderName);
        map.putString("lastMessage", normalConversation.getLastMessageSummary());
        map.putString("lastMessageTime", TimeUtil.getTimeStr(normalConversation.getLastMessageTime()));

        long unRead  = normalConversation.getUnreadNum();
        // The unread count is capped for display: 150 gives "99+", 99 gives "99" and 0 gives "0".
        if(unRead > 99)
            map.putString("unReadNum","99+");
        else
            map.putString("unReadNum", ""+unRead);
        return map;
    }

    /**
     * Builds a group list entry with the id, type "2" and name, and puts the sender, message, time
     * and unread fields as null.
     */
    private WritableMap initGroupMap(ProfileSummary item, TIMMessage timMessage) {

        WritableMap map = Arguments.createMap();
        map.putString("userId", item.getIdentify());
        map.putString("type", "2");
        map.putString("name", item.getName());
        map.putString("senderName", null);
        map.putString("lastMessage", null);
        map.putString("lastMessageTime", null);
        map.putString("unReadNum", null);
        return map;
    }

    /**
     * The context given to the constructor, used for list events and toasts.
     */
    private ReactApplicationContext mContext;

    /**
     * Binds the push account for info while holding the React context's monitor, so bindAccount
     * calls from this method do not overlap. On failure it tries once more with the overload that
     * takes no callback, so a second failure is neither retried nor logged.
     */
    @ReactMethod
    public void bindAccountToXG(String info)
    {
        Log.d("MLPushReceiver", "bindAccountToXG: "+info);
            synchronized (getReactApplicationContext()) {
                XGPushManager.bindAccount(getReactApplicationContext(), info, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("MLPushReceiver", "onSuccess: "+ flag+"");
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("MLPushReceiver", "onFail errorCode: "+ errCode+",msg:"+msg);
                        XGPushManager.bindAccount(getReactApplicationContext(), info);
                    }
                });
            }
    }


    /**
     * Removes the push account binding for info, and the result is not reported back.
     */
    @ReactMethod
    public void unbindAccountToXG(String info)
    {
        Log.d("MLPushReceiver", "unbindAccountToXG: "+info);

        XGPushManager.delAccount(getReactApplicationContext(), info);

    }

    /**
     * The name JavaScript uses to reach this module through NativeModules.
     */
    @Override
    public String getName() {
        return "IMSDKModule";
    }
}
