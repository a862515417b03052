/*
 * Runs a chat screen for either a one-to-one conversation (type "1") or a group (type "2"). It
 * shows IM messages in a ListView and sends text, voice, files, images and videos through a
 * ChatPresenter, which calls back into the ChatView methods such as showMessage and
 * onSendMessageSuccess. The server URL, user id, token and permission flags are read from React
 * Native's catalystLocalStorage table, and onCreate fills identify and fromType before any view or
 * presenter code uses them. The isSilence flag is fed by the group's mute state, incoming notices
 * and the title button, and it blocks sending text, gallery media, recorded video and voice while
 * set. Media picked in a group can also be uploaded to cloud storage and registered in a class
 * album over the REST API, while type "1" logs its messages to the backend.
 */
package com.norsaro.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.norsaro.R;
import com.norsaro.api.BaseApi;
import com.norsaro.api.entity.AddCustomerMessageEntity;
import com.norsaro.chat.adapter.ChatAdapter;
import com.norsaro.chat.chat_mvp.ChatUtils;
import com.norsaro.chat.interf.ToCloudInterf;
import com.norsaro.chat.model.Add2ClassPhotoEntity;
import com.norsaro.chat.model.AddVideo2ClassPhotoEntity;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.FileMessage;
import com.norsaro.chat.model.ForbidEntity;
import com.norsaro.chat.model.ForbidMsgEvent;
import com.norsaro.chat.model.GroupInfo;
import com.norsaro.chat.model.ImageMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.MessageFactory;
import com.norsaro.chat.model.ShowEvent;
import com.norsaro.chat.model.ShowEventEntity;
import com.norsaro.chat.model.TextMessage;
import com.norsaro.chat.model.UGCMessage;
import com.norsaro.chat.model.VideoMessage;
import com.norsaro.chat.model.ViewDismissEvent;
import com.norsaro.chat.model.VoiceMessage;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.MediaUtil;
import com.norsaro.chat.utils.RecorderUtil;
import com.norsaro.chat.utils.TCUtils;
import com.norsaro.chat.utils.TimeUtil;
import com.norsaro.chat.widget.ChatInput;
import com.norsaro.chat.widget.ChatView;
import com.norsaro.chat.widget.VoiceSendingView;
import com.norsaro.utils.QCloudCOSModule;
import com.norsaro.utils.SaveObjectUtils;
import com.norsaro.widget.UploadCloudDialog;
import com.norsaro.widget.ViewPagerDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.qcloud.ui.TemplateTitle;
import com.pelbelor.network.ResponseRxFunction;
import com.pelbelor.network.RxManager;
import com.pelbelor.network.RxObserver;
import com.pelbelor.network.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 聊天界面
 */
public class ChatActivity extends FragmentActivity implements ChatView, Observer {

    /**
     * Used as the log tag, passed to every RxObserver and used by RxManager.clear in onDestroy, so
     * changing it changes which requests onDestroy clears.
     */
    private static final String TAG = "NorsaRo";
    /**
     * The request codes must stay distinct from each other and from PictureConfig.CHOOSE_REQUEST,
     * which the picture selector uses in onActivityResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    /**
     * ImagePreviewActivity answers under this code with the "path" and "isOri" extras that
     * onActivityResult reads.
     */
    private static final int IMAGE_PREVIEW = 400;
    private static final int VIDEO_RECORD = 500;
    private static final int RECORD_CODE = 600;

    private ChatInput input;
    private ListView listView;
    private ChatAdapter adapter;
    /**
     * The adapter holds this same list, so every change here needs notifyDataSetChanged to show.
     * The oldest message is at index 0: history is inserted at the front and live messages are
     * appended at the end.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatPresenter presenter;
    private Uri fileUri;
    /**
     * Read from the "index" extra and only handed to the presenter; it is 0 when the extra is
     * absent and the intent carries other extras.
     */
    private int index;
    /**
     * Peer or group id from the "identify" extra. It is also parsed as an integer for REST bodies,
     * used as the SaveObjectUtils key for the cached mute flag, and checked for "school" before
     * the cloud dialog is offered.
     */
    private String identify;
    /**
     * The "type" extra, which is required because it is dereferenced with equals. "1" and "2" pick
     * the branches in initView and several send paths, and any other value takes neither.
     */
    private String fromType;

    /**
     * One recorder reused for every voice clip; endSendVoice reads its interval and file path
     * after stopping it.
     */
    private RecorderUtil recorder = new RecorderUtil();
    private TemplateTitle title;
    private VoiceSendingView voiceSendingView;
    private String baseUrl;
    /**
     * Created during field initialisation on the main thread, so resetTitle runs on the UI thread.
     */
    private Handler handler = new Handler();
    //恢复聊天标题
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            TemplateTitle title = findViewById(R.id.chat_title);
            // titleStr is set only by the type "1" and "2" branches of initView, so for other
            // types the reset restores null.
            title.setTitleText(titleStr);
        }
    };
    private String userId;
    private String token;
    private String titleStr;
    /**
     * Incremented on every REST call so that each RxObserver gets its own request code.
     */
    private int whichRequest = 11111;
    /**
     * Starts from the value cached in SaveObjectUtils. changeSilenceState and incoming mute
     * notices in showMessage then overwrite it, and the title button only changes it through the
     * refresh after the server call.
     */
    private boolean isSilence = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: initView and initData both read identify, fromType and index, which it
        // fills from the intent.
        initVariable();
        // 初始化视图
        initView();
        // 初始化聊天
        initData();
    }

    /**
     * 打开聊天界面
     *
     * @param context  context
     * @param identify 聊天对象id
     */
    public static void navToChat(Context context, String identify, String fromType) {
        // Only "identify" and "type" are set here. An intent built this way reads index as 0, and
        // the headUrl and nickName extras that type "1" shows are absent.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", fromType);
        context.startActivity(intent);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_chat);
        input = findViewById(R.id.input_panel);
        listView = findViewById(R.id.list);

        title = findViewById(R.id.chat_title);
        voiceSendingView = findViewById(R.id.voice_sending);

        input.setChatView(this);
        // The adapter gets the activity's list itself, not a copy, so the adds and removes
        // elsewhere are what it renders.
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        // In normal transcript mode the list follows new rows only while it is already scrolled to
        // the bottom; showMessage also calls setSelection to jump there.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Any touch on the list collapses the input panel. Returning false lets the list still
        // scroll and receive the long-press for the context menu.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏聊天面板
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        // Loads older history when scrolling stops with the first row visible. firstItem carries
        // the last first-visible position from onScroll into onScrollStateChanged.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItem == 0) {
                    // The oldest loaded message is passed as the anchor; when nothing is loaded
                    // yet it passes null.
                    presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
        registerForContextMenu(listView);


        // The mute-all action text on the title appears only when local storage holds canShutup as
        // the exact text true.
        if (obtainCanShutup()) {
            title.setMoreTextVisible(true);
        } else {
            title.setMoreTextVisible(false);
        }

        // Type "1" hides the input panel, titles the screen with the nickName extra and stores
        // headUrl and nickName in SaveObjectUtils under those fixed keys.
        if (fromType.equals("1")) {
            input.setVisible(false);
            String headUrl = getIntent().getStringExtra("headUrl");
            String nickName = getIntent().getStringExtra("nickName");
            title.setTitleText(nickName);
            titleStr = nickName;
            SaveObjectUtils.getInstance(this).setObject("headUrl", headUrl);
            SaveObjectUtils.getInstance(this).setObject("nickName", nickName);
        }

        if (fromType.equals("2")) {
            input.setVisible(true);
            // The title comes from the GroupInfo cache for this group id.
            String groupName = GroupInfo.getInstance().getGroupName(identify);
            title.setTitleText(groupName);
            titleStr = groupName;
            title.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // Fetches the group's real mute state asynchronously, so the button label is only set
            // once the IM callback returns.
            changeSilenceState(title);
            title.setMoreTextAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests the opposite of the current isSilence. The local flag is not
                    // flipped here; setForbidChat re-reads the group state on success, so a failed
                    // call leaves both flag and label unchanged.
                    ForbidEntity forbidEntity = new ForbidEntity();
                    forbidEntity.setForbid(!isSilence);
                    forbidEntity.setGroupId(identify);
                    String json = new Gson().toJson(forbidEntity);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    setForbidChat(body);
                }
            });
        }
    }

    private void initData() {
        // Turns off the IM SDK's crash reporting before the presenter starts using the SDK.
        TIMManager.getInstance().getSdkConfig().enableCrashReport(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        presenter = new ChatPresenter(this, identify, fromType, index);
        // All three observers are removed in onDestroy. Without that, the singleton events would
        // keep a reference to the finished activity and keep calling update on it.
        ShowEvent.getInstance().addObserver(this);
        ForbidMsgEvent.getInstance().addObserver(this);
        ViewDismissEvent.getInstance().addObserver(this);

        // start runs after the observers are registered and the adapter exists, because history
        // and new messages come back through showMessage.
        presenter.start();

    }

    private void initVariable() {
        identify = getIntent().getStringExtra("identify");
        // getExtras must be non-null here; an intent with no extras at all throws before the rest
        // of setup runs.
        index = getIntent().getExtras().getInt("index");
        fromType = getIntent().getStringExtra("type");
        // A trailing slash is appended to the server URL. If APP_URL is missing, obtainValue
        // returns "" and baseUrl becomes "/".
        baseUrl = obtainValue("APP_URL") + "/";
        userId = obtainValue("userId");
        token = obtainValue("token");
        // The mute flag is cached under the group id and must have been stored as a Boolean for
        // the cast; no stored value means not muted.
        if (SaveObjectUtils.getInstance(this).getObject(identify, null) == null) {
            isSilence = false;
        } else {
            isSilence = (boolean) SaveObjectUtils.getInstance(this).getObject(identify, null);
        }

    }

    /**
     * Posts the mute request. On success the state is re-read from the IM group details, so the
     * label follows the server rather than the requested value. Errors are only logged.
     */
    private void setForbidChat(RequestBody body) {
        BaseApi.getDefaultService(this, token, baseUrl)
                .ForbidOfChat(body)
                .map(new ResponseRxFunction())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxObserver(this, TAG, whichRequest++, true) {
                    @Override
                    public void onSuccess(int requestCode, Object o) {
                        Log.e(TAG, "onSuccess: " + o.toString());
                        changeSilenceState(title);
                    }

                    @Override
                    public void onError(int requestCode, Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * Asks the IM SDK for this one group's details. Errors are ignored, so isSilence keeps its
     * previous value, and a successful reply is expected to hold at least one entry.
     */
    private void changeSilenceState(TemplateTitle title) {
        List<String> idList = new ArrayList<>();
        idList.add(identify);
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(idList, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                // isSilence is updated for every user, but the label only for those with
                // canShutup.
                isSilence = timGroupDetailInfos.get(0).isSilenceAll();
                Log.d(TAG, "onSuccess: " + isSilence);
                if (obtainCanShutup()) {
                    setSilenceText(title);
                }
            }
        });
    }

    /**
     * The label names the action the button would take next, which is the opposite of the current
     * state, matching the !isSilence sent on click.
     */
    private void setSilenceText(TemplateTitle title) {
        if (isSilence) {
            title.setMoreTextContext("解除禁言");
        } else {
            title.setMoreTextContext("全员禁言");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the activity is already finishing.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Text still in the input is saved as a draft, and an empty input saves null. The
        // presenter's readMessages is called next, and MediaUtil playback is stopped so audio does
        // not continue off screen.
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped before the observers are removed. RxManager.clear(TAG) then
        // drops the requests registered under this activity's tag.
        presenter.stop();
        ShowEvent.getInstance().deleteObserver(this);
        ForbidMsgEvent.getInstance().deleteObserver(this);
        ViewDismissEvent.getInstance().deleteObserver(this);
        RxManager.getInstance().clear(TAG);
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message is a request to redraw only, such as after a status change to an item
        // already in the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            // Message types that MessageFactory does not map are dropped without being shown.
            if (mMessage == null) return;

            //如果是自定义类型的消息，则不直接显示到界面上
            if (mMessage instanceof CustomMessage) {
                CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                switch (type) {
                    case TYPING:
                        TemplateTitle title = findViewById(R.id.chat_title);
                        title.setTitleText(getString(R.string.chat_typing));
                        handler.removeCallbacks(resetTitle);
                        handler.postDelayed(resetTitle, 3000);
                        break;
                    default:
                        break;
                }
                return;
            } else if (mMessage instanceof TextMessage) {
                // Joins every text element of the message, then compares the result with the two
                // fixed group notices. The first sets isSilence true and the second false, and
                // ForbidMsgEvent relays the change to update for relabelling. The notice itself is
                // still added to the list below.
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                for (int i = 0; i < mMessage.getMessage().getElementCount(); i++) {
                    if (mMessage.getMessage().getElement(i).getType() == TIMElemType.Text) {
                        //拼接消息中的文本内容
                        TIMTextElem elem = (TIMTextElem) mMessage.getMessage().getElement(i);
                        spannableString.append(elem.getText());
                    }
                }

                if (spannableString.toString().equals("本群已全员禁言")) {
                    isSilence = true;
                    ForbidMsgEvent.getInstance().onForbidMessage(true);
                } else if (spannableString.toString().equals("本群已取消全员禁言")) {
                    isSilence = false;
                    ForbidMsgEvent.getInstance().onForbidMessage(false);
                }
            }
            // setHasTime compares with the previous last message to decide whether a timestamp
            // shows; the first message in an empty list gets null.
            if (messageList.size() == 0) {
                mMessage.setHasTime(null);
            } else {
                mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
            }

            messageList.add(mMessage);
            adapter.notifyDataSetChanged();
            // Jumps to the newly appended last row.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Counts the messages actually inserted; it ends as the index of the row that was at the
        // top before insertion.
        int skipCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Messages that cannot be mapped, or that are marked deleted, are skipped.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            // Only TYPING and INVALID custom messages are skipped from history; other custom types
            // are shown here, unlike the live path, which drops every custom message.
            if (mMessage instanceof CustomMessage
                    && (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                    || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID)) {
                continue;
            }
            skipCount++;
            // The batch arrives newest first, and each item is inserted at index 0, so the last
            // item ends up oldest at the top. Example: [m3, m2, m1] becomes [m1, m2, m3,
            // ...earlier rows]. Each item's timestamp is compared with the next item in the batch,
            // whether or not that one was shown, and the oldest compares with null.
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        // Keeps the previously top row in place. With 3 inserted rows, selection 3 is the row that
        // was at index 0.
        listView.setSelection(skipCount);
    }

    /**
     * The list is not changed here. When a loaded message matches the locator, the adapter is
     * redrawn so that row can render as revoked.
     */
    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for (Message message : messageList) {
            TIMMessageExt messageExt = new TIMMessageExt(message.getMessage());
            if (messageExt.checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        // There is no adapter refresh here; the cleared list shows after the next
        // notifyDataSetChanged.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message is appended through the same path as received ones, including the mute
        // notice check and timestamp logic.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        Log.d(TAG, "onSendMessageFail: " + code + desc);
        // Only code 80001 changes a row's description. The final refresh runs for every code so
        // the failed state is redrawn.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id && code == 80001) {
                //该消息已发送成功，但是被后台判定为敏感消息
                msg.setDesc(getString(R.string.chat_content_bad));
                adapter.notifyDataSetChanged();
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendImage() {
        if (isSilence) {
            Toast.makeText(this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Groups may pick images and videos, while type "1" is limited to images.
        int chooseMode = PictureMimeType.ofAll();
        if (fromType.equals("1")) {
            chooseMode = PictureMimeType.ofImage();
        }
        // Up to 9 items, compressed, recorded videos at most 15 seconds. The result arrives under
        // request code PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .sizeMultiplier(0.5f)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .minimumCompressSize(100)
                .recordVideoSecond(15)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Records a message for type "1" chats on the backend. userId and identify must be integer
     * strings, or Integer.parseInt throws before any request is made. For example, userId "12" and
     * identify "34" give conversationMessageIds "12,34". Failures are only logged.
     */
    private void saveCustomerMessage(String message, String messageType) {
        AddCustomerMessageEntity messageEntity = new AddCustomerMessageEntity.AddCustomerMessageEntityBuilder()
                .senderId(Integer.parseInt(userId))
                .content(message)
                .receiverId(Integer.parseInt(identify))
                .mesType(messageType)
                .senderTime(TimeUtil.getStrTime(String.valueOf(System.currentTimeMillis())))
                .conversationMessageIds(userId + "," + identify).builder();
        String json = new Gson().toJson(messageEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        BaseApi.getDefaultService(this, token, baseUrl)
                .customerMessageAdd(body).map(new ResponseRxFunction())
                .compose(RxSchedulers.<Object>io_main()).
                subscribe(new RxObserver<Object>(this, TAG, whichRequest++, false) {
                    @Override
                    public void onSuccess(int requestCode, Object o) {
                        Log.d(TAG, "saveCustomerMessage onSuccess: " + requestCode);
                    }

                    @Override
                    public void onError(int requestCode, Throwable e) {
                        Log.e(TAG, "saveCustomerMessage onError: " + e.getMessage());
                    }
                });
    }

    /**
     * notGrantedCount counts down from 4, once per granted permission. answeredCount counts
     * permission results received.
     */
    int notGrantedCount = 4;
    /**
     * These are fields rather than locals so they persist across the four separate accept calls;
     * both are reset after each complete round.
     */
    int answeredCount = 0;

    @Override
    public void sendPhoto() {
        if (isSilence) {
            Toast.makeText(this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }

        // requestEach emits one Permission result per name, so accept runs four times per call.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        answeredCount++;
                        Log.d(TAG, "accept: " + permission.granted + "---" + permission.shouldShowRequestPermissionRationale);
                        // A denial with "never ask again" matches neither branch: it gets no toast
                        // but still counts as answered, so the settings dialog appears at the end.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            notGrantedCount--;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            if (Manifest.permission.CAMERA.equals(permission.name)) {
                                ToastManage.s(ChatActivity.this, getString(R.string.picture_camera));
                            }
                            if (Manifest.permission.RECORD_AUDIO.equals(permission.name)) {
                                ToastManage.s(ChatActivity.this, getString(R.string.picture_audio));
                            }
                            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission.name)
                                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                                ToastManage.s(ChatActivity.this, getString(R.string.picture_jurisdiction));
                            }
                        }

                        // The check only acts once all four results have been counted, which for a
                        // permission the user is asked for is after the answer. Zero remaining
                        // means all four were granted.
                        if (answeredCount == 4) {
                            if (notGrantedCount == 0) {
                                answeredCount = 0;
                                notGrantedCount = 4;
                                // Only reached when all four were granted; the recorded video
                                // returns under VIDEO_RECORD.
                                Intent intent = new Intent(ChatActivity.this, TCVideoRecordActivity.class);
                                startActivityForResult(intent, VIDEO_RECORD);
                            } else {
                                // Any permission missing at the end of the round shows this
                                // dialog, and its positive button opens the app settings through
                                // TCUtils.goToSet.
                                new AlertDialog.Builder(ChatActivity.this)
                                        .setTitle(R.string.notifyTitle).setMessage(R.string.gpsPermissionMsg)
                                        .setPositiveButton(R.string.setting,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        TCUtils.goToSet(ChatActivity.this);
                                                    }
                                                })
                                        .setNegativeButton("残忍拒绝", null)
                                        .setCancelable(true)
                                        .show();
                            }
                            answeredCount = 0;
                            notGrantedCount = 4;
                        }
                    }
                });
    }

    @Override
    public void sendText() {
        if (isSilence) {
            Toast.makeText(this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The message is built from the input before the input is cleared, and type "1" logs the
        // same text as "txt" before the reset below empties it.
        Message message = new TextMessage(input.getText());
        presenter.sendMessage(message.getMessage());
        if (fromType.equals("1")) {
            saveCustomerMessage(input.getText().toString(), "txt");
        }
        input.setText("");
    }

    @Override
    public void sendFile() {
        // Opens the system picker for any type; the result is checked and sent by sendFile(String)
        // via onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void startSendVoice(int voicePosition, boolean isSendVoice) {
        if (isSilence) {
            Toast.makeText(this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The panel shows the state given by voicePosition, and recording only starts when
        // isSendVoice is true.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording(voicePosition);
        if (isSendVoice) {
            recorder.startRecording();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void endSendVoice(int voicePosition, boolean isSend) {
        if (isSilence) {
            // A mute that came while recording ends it unsent: the recorder stops and the panel
            // goes. When muted before, startSendVoice started neither.
            recorder.stopRecording();
            goneVoiceView();
            return;
        }
        // The recorder is stopped before any checks so a discarded clip never keeps recording.
        // Sending needs both isSend and voicePosition 1; anything else just hides the panel.
        recorder.stopRecording();
        if (!isSend || voicePosition != 1) {
            goneVoiceView();
            return;
        }

        // Clips under 1 show panel state 3 for 500 ms and are discarded. Clips over 60 are
        // discarded at once, and only values from 1 to 60 are sent.
        if (recorder.getTimeInterval() < 1) {
            voiceSendingView.showRecording(3);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goneVoiceView();
                }
            }, 500);
            return;
        }

        if (recorder.getTimeInterval() > 60) {
            goneVoiceView();
            return;
        }

        Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
        presenter.sendMessage(message.getMessage());
        goneVoiceView();
    }

    @Override
    public void cancelSendVoice() {

    }

    /**
     * The panel is released before it is hidden.
     */
    private void goneVoiceView() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
    }

    @Override
    public void sendVideo(String videoPath) {
        Message message = new VideoMessage(videoPath);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void sending() {
        // Typing notices go only to type "1" peers and are sent as online messages; on the
        // receiving side the TYPING branch of showMessage consumes them.
        if (fromType.equals("1")) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The draft's elements are turned back into text and appended to whatever the input
        // already holds.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void videoAction() {
        // Starts the recorder directly; its result is handled under VIDEO_RECORD like the one
        // launched from sendPhoto.
        Intent intent = new Intent(this, TCVideoRecordActivity.class);
        startActivityForResult(intent, VIDEO_RECORD);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu item ids used here (1 delete, 2 resend, 3 save, 4 revoke) are the cases in
        // onContextItemSelected and must stay in step. Delete is always offered, resend only for
        // failed messages, and revoke for the user's own messages outside one-to-one chats.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messageList.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        } else if (message.getMessage().isSelf()
                && message.getMessage().getConversation().getType() != TIMConversationType.C2C) {
            menu.add(0, 4, 0, getString(R.string.chat_pullback));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position indexes messageList directly, which relies on adapter positions matching
        // list indices.
        Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // The failed entry is removed before resending, so a successful resend appends a
                // single fresh copy through onSendMessageSuccess.
                messageList.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                presenter.revokeMessage(message.getMessage());
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera result is previewed from fileUri only when it is non-null.
                if (fileUri != null) {
                    showImagePreview(fileUri.getPath());
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picked image's path goes to the preview screen, which reports back under
                    // IMAGE_PREVIEW.
                    showImagePreview(FileUtil.getFilePath(this, data.getData()));
                }
            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // sendFile ignores a null path from FileUtil and checks existence and size itself.
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()) {
                    // inJustDecodeBounds reads only the dimensions without allocating pixels, and
                    // outWidth stays 0 when the file cannot be decoded. A file is rejected as
                    // missing only when it is both zero bytes and undecodable.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    if (file.length() == 0 && options.outWidth == 0) {
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                Message message = new ImageMessage(path, isOri);
                presenter.sendMessage(message.getMessage());
            }
        } else if (requestCode == VIDEO_RECORD) {
            if (resultCode == Activity.RESULT_OK) {

                // The three lists are index-aligned for addImg2Cloud. A recorded video contributes
                // one entry, with time 0 and its cover.
                List<String> urlList = new ArrayList<>();
                List<String> coverList = new ArrayList<>();
                List<Long> timeList = new ArrayList<>();

                String videoPath = data.getStringExtra("videoPath");
                String coverPath = data.getStringExtra("coverPath");
                long duration = data.getLongExtra("duration", 0);

                Log.d(TAG, "onActivityResult: " + videoPath + "\n\tcoverPath:" + coverPath + "\n\t" + duration);
                Message message = new UGCMessage(videoPath, coverPath, duration);
                presenter.sendMessage(message.getMessage());

                urlList.add(videoPath);
                coverList.add(coverPath);
                timeList.add(0L);
                // The cloud dialog is offered only in groups (type "2") whose id does not contain
                // "school", and only when canAsyncImage is true.
                if (!identify.contains("school") && obtainCanAsyncImage() && fromType.equals("2")) {
                    add2CloudDialog(urlList, timeList, coverList);
                }


            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // 图片、视频、音频选择结果回调
                if (PictureSelector.obtainMultipleResult(data) != null
                        && PictureSelector.obtainMultipleResult(data).size() > 0) {

                    List<String> urlList = new ArrayList<>();
                    List<Long> timeList = new ArrayList<>();
                    List<String> coverList = new ArrayList<>();

                    // One timestamp is shared by every image in this batch; videos get 0.
                    Long currentTime = System.currentTimeMillis();

                    for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {

                        // isOri comes from the picker's result intent and is therefore the same
                        // for every item.
                        boolean isOri = data.getBooleanExtra("isOri", false);
                        // Classification is by substring of the original path (ChatUtils.checkIsImg:
                        // the six extensions addImg2Cloud takes); everything else takes the video
                        // branch.
                        if (ChatUtils.checkIsImg(media.getPath())) {
                            // Images are sent and uploaded from the compressed path, since the
                            // picker was opened with compress(true).
                            urlList.add(media.getCompressPath());
                            timeList.add(currentTime);
                            // 图片没有封面，占位以保持与 urlList 下标一致
                            coverList.add("");

                            Message message = new ImageMessage(media.getCompressPath(), isOri);
                            presenter.sendMessage(message.getMessage());
                        } else {
                            String videoPath = media.getPath();
                            // The video thumbnail is saved as a JPEG cover. The urlList size
                            // suffix keeps names unique for items picked within the same second;
                            // for example, the third item gets "_2".
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                                    MediaStore.Video.Thumbnails.MINI_KIND);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String time = sdf.format(new Date());
                            String coverPath = FileUtil.createFile(bitmap, time + "_" + urlList.size() + ".jpg");
                            long duration = MediaUtil.getInstance().getDuration(videoPath);

                            Message message = new UGCMessage(media.getPath(), coverPath, duration);
                            presenter.sendMessage(message.getMessage());

                            urlList.add(media.getPath());
                            coverList.add(coverPath);
                            timeList.add(0L);
                        }
                    }

                    if (!identify.contains("school") && obtainCanAsyncImage() && fromType.equals("2")) {
                        add2CloudDialog(urlList, timeList, coverList);
                    }

                    // For type "1" every collected path, video or image, is uploaded under the
                    // classImage prefix. Each returned value is logged as a "picture" message on
                    // the UI thread, and upload failures are ignored.
                    if (fromType.equals("1")) {
                        // Read here because addImg2Cloud, which normally fills schoolId, is not
                        // called for type "1".
                        schoolId = obtainValue("schoolId");
                        for (int j = 0; j < urlList.size(); j++) {
                            QCloudCOSModule.nativePutImageToTencentCloud("classImage/schoolId_" + schoolId + "/classId_" +
                                            identify + "/",
                                    timeList.get(j), urlList.get(j),
                                    userId, new ToCloudInterf() {
                                        @Override
                                        public void resolve(final String value) {
                                            Log.d(TAG, "resolve: " + value);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveCustomerMessage(value, "picture");

                                                }
                                            });
                                        }

                                        @Override
                                        public void reject(String message, String error) {

                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept so a ViewDismissEvent can close it; each new preview replaces the reference.
     */
    ViewPagerDialog viewPagerDialog = null;


    /**
     * The three lists are passed on as they are and must stay index-aligned. Choice 1 uploads with
     * showType 1, choice 2 with showType 0, and any other choice closes without uploading.
     */
    private void add2CloudDialog(final List<String> urlList, final List<Long> timeList,
                                 final List<String> coverList) {
        UploadCloudDialog uploadCloudDialog = new UploadCloudDialog(this, R.style.dialog, new
                UploadCloudDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        switch (which) {
                            case 1:
                                addImg2Cloud(timeList, urlList, coverList,1);
                                break;
                            case 2:
                                addImg2Cloud(timeList, urlList, coverList,0);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        uploadCloudDialog.show();
    }

    /**
     * Filled right before uploads and read later in the toCloud callbacks, so a newer upload round
     * overwrites what earlier callbacks will send.
     */
    private String schoolId;
    private String teacherId;


    /**
     * Items whose path contains one of six image extensions go straight to toCloud with an empty
     * preview URL. Anything else is treated as a video: its cover is uploaded first with an empty
     * prefix, and the returned URL is passed on as the preview for the video upload.
     */
    private void addImg2Cloud(final List<Long> timeList, final List<String> urlList,
                              final List<String> coverList,final int showType) {
        schoolId = obtainValue("schoolId");
        teacherId = obtainValue("teacherId");
        for (int i = 0; i < urlList.size(); i++) {
            if (urlList.get(i).contains(".jpg") || urlList.get(i).contains(".JPEG") || urlList.get(i).contains(".png") ||
                    urlList.get(i).contains(".JPG") || urlList.get(i).contains(".jpeg") || urlList.get(i).contains(".PNG")) {
                String url = "classImage/schoolId_" + schoolId + "/classId_" +
                        identify + "/";
                toCloud(url, timeList.get(i), urlList.get(i), "",showType);
            } else {
                final String finalUrl = "classVideo/schoolId_" + schoolId + "/classId_" +
                        identify + "/";
                // Copies the loop index into a final local so the callback can read it.
                final int finalI = i;

                // 先上传视频封面，再上传视频
                QCloudCOSModule.nativePutImageToTencentCloud("", timeList.get(i),
                        coverList.get(i), userId, new ToCloudInterf() {
                            @Override
                            public void resolve(String previewUrl) {
                                // The video upload starts only after its cover upload resolves, so
                                // a failed cover means the video itself is never uploaded.
                                toCloud(finalUrl, timeList.get(finalI), urlList.get(finalI), previewUrl,showType);
                            }

                            @Override
                            public void reject(String method, String message) {
                                Toast.makeText(ChatActivity.this, "message:" +
                                        message, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }
    }

    private void toCloud(String url, Long time, String filePath,
                         String previewUrl,final int showType) {

        // add2Class is posted to the UI thread with the uploaded URL and with schoolId and
        // teacherId as they are when the callback runs.
        QCloudCOSModule.nativePutImageToTencentCloud(url, time,
                filePath, userId, new ToCloudInterf() {
                    @Override
                    public void resolve(final String cloudUrl) {
                        Log.d(TAG, "resolve: " + cloudUrl);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                add2Class(cloudUrl, schoolId, teacherId, previewUrl,showType);
                            }
                        });
                    }

                    @Override
                    public void reject(String method, String message) {
                        Toast.makeText(ChatActivity.this, "message:" +
                                message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * React Native's AsyncStorage table keeps values JSON-encoded, so the quotes are stripped: a
     * stored "\"abc\"" becomes abc. If several rows match, the last one read wins. It returns ""
     * when the key is absent and reads the database on the calling thread.
     */
    private String obtainValue(String key) {
        String route = "";
        ReactDatabaseSupplier databaseSupplier = ReactDatabaseSupplier.getInstance(this);
        SQLiteDatabase sqLiteDatabase = databaseSupplier.getReadableDatabase();
        Cursor query = sqLiteDatabase.query("catalystLocalStorage", new String[]{"value"},
                "key=?", new String[]{key}, null, null, null);
        while (query.moveToNext()) {
            Log.d(TAG, "value: " + key);
            route = query.getString(query.getColumnIndex("value")).replace("\"", "");
        }
        query.close();
        return route;
    }


    /**
     * Unlike obtainValue, the raw value is compared without stripping quotes, so only the stored
     * text true counts and a missing key gives false.
     */
    private Boolean obtainCanAsyncImage() {
        ReactDatabaseSupplier databaseSupplier = ReactDatabaseSupplier.getInstance(this);
        SQLiteDatabase sqLiteDatabase = databaseSupplier.getReadableDatabase();
        Cursor query = sqLiteDatabase.query("catalystLocalStorage", new String[]{"value"},
                "key=?", new String[]{"canAsyncImage"}, null, null, null);
        boolean can = false;
        while (query.moveToNext()) {
            Log.d(TAG, "obtainCanAsyncImage: " + query.getString(query.getColumnIndex("value")));
            can = query.getString(query.getColumnIndex("value")).equals("true");
        }
        query.close();
        return can;
    }

    /**
     * Same lookup for canShutup; it is read again on every relabel, so a change in storage takes
     * effect without restarting the screen.
     */
    private Boolean obtainCanShutup() {
        ReactDatabaseSupplier databaseSupplier = ReactDatabaseSupplier.getInstance(this);
        SQLiteDatabase sqLiteDatabase = databaseSupplier.getReadableDatabase();
        Cursor query = sqLiteDatabase.query("catalystLocalStorage", new String[]{"value"},
                "key=?", new String[]{"canShutup"}, null, null, null);
        boolean can = false;
        while (query.moveToNext()) {
            Log.d(TAG, "canShutup: " + query.getString(query.getColumnIndex("value")));
            can = query.getString(query.getColumnIndex("value")).equals("true");
        }
        query.close();
        return can;
    }

    /**
     * Registers one uploaded item in the class album; both success and error are ignored.
     */
    private void add2Class(final String url, String schoolId, String
            teacherId, String previewUrl,int showType) {
        Log.d(TAG, "add2Class: " + previewUrl);
        RequestBody body = getImgBody(url, schoolId, teacherId, previewUrl,showType);
        BaseApi.getDefaultService(this, token, baseUrl)
                .addGroup2ClassPhoto(body)
                .map(new ResponseRxFunction())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxObserver<Object>(this, TAG, whichRequest++, false) {
                    @Override
                    public void onSuccess(int requestCode, Object o) {

                    }

                    @Override
                    public void onError(int requestCode, Throwable e) {

                    }
                });
    }

    private RequestBody getImgBody(String url, String schoolId, String teacherId, String previewUrl,int showType) {
        Add2ClassPhotoEntity entity = new Add2ClassPhotoEntity();
        // identify, schoolId and teacherId must all be integer strings, or parseInt throws on the
        // UI thread inside the upload callback.
        entity.setClassId(Integer.parseInt(identify));
        entity.setSchoolId(Integer.parseInt(schoolId));
        entity.setTeacherId(Integer.parseInt(teacherId));
        entity.setText("班级相册");
        // An empty previewUrl means an image (type 1); otherwise it is a video with a cover (type 2).
        if (TextUtils.isEmpty(previewUrl)) {
            entity.setType(1);
        } else {
            entity.setType(2);
        }
        entity.setPriviewUrl(previewUrl);
        // Each request carries a single-element images array, so a batch of n items makes n
        // separate album requests.
        entity.setImages(new String[]{url});
        entity.setShowType(showType);
        String json = new Gson().toJson(entity);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Builds the video form of the album body with a single url and a fixed type 2, using the same
     * integer parsing as getImgBody.
     */
    private RequestBody getVideoBody(String url, String schoolId, String teacherId, String previewUrl) {
        AddVideo2ClassPhotoEntity entity = new AddVideo2ClassPhotoEntity();
        entity.setClassId(Integer.parseInt(identify));
        entity.setSchoolId(Integer.parseInt(schoolId));
        entity.setTeacherId(Integer.parseInt(teacherId));
        entity.setText("班级相册");
        entity.setUrl(url);
        entity.setType(2);
        entity.setPriviewUrl(previewUrl);
        String json = new Gson().toJson(entity);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * 打开大图界面
     *
     * @param path 图片地址
     */
    private void showImagePreview(String path) {
        // A path that FileUtil could not resolve is ignored; the result returns under
        // IMAGE_PREVIEW.
        if (path == null) return;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    /**
     * 发送文件
     *
     * @param path 文件路径
     */
    @SuppressLint("WrongConstant")
    private void sendFile(String path) {
        // Checks existence and the 10,485,760-byte limit; unlike the image preview path, an empty
        // file is not rejected.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        Message message = new FileMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof ShowEvent) {
            // Collects the image and video messages in list order. position maps the tapped list
            // index to its index among those media, and defaults to 1 when nothing matches.
            // Example: rows [text, image, text, video] with row 3 tapped give [image, video] and
            // position 1.
            int position = 1;
            List<TIMMessage> timMessageList = new ArrayList<>();
            for (int i = 0; i < messageList.size(); i++) {
                // Each message is expected to have at least one element. Videos not yet in the
                // cache are downloaded there, and the download result is ignored.
                if (messageList.get(i).getMessage().getElement(0).getType().equals(TIMElemType.UGC)) {
                    //视频缓存至本地
                    TIMUGCElem timugcElem = (TIMUGCElem) messageList.get(i).getMessage().getElement(0);
                    String fileName = timugcElem.getFileId() + "_video.mp4";
                    if (!FileUtil.isCacheFileExist(fileName)) {
                        timugcElem.getVideo().getVideo(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                }
                if (messageList.get(i).getMessage().getElement(0).getType().equals(TIMElemType.UGC) ||
                        messageList.get(i).getMessage().getElement(0).getType().equals(TIMElemType.Image)) {
                    int tempPosition = ((ShowEventEntity) o).getPosition();
                    timMessageList.add(messageList.get(i).getMessage());
                    if (tempPosition == i) {
                        position = timMessageList.size() - 1;
                    }
                }
            }
            // The pager opens only when the list holds at least one image or video.
            if (timMessageList.size() > 0) {
                viewPagerDialog = new ViewPagerDialog(this,
                        android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen).setData(timMessageList, ((ShowEventEntity) o).getMessage(), position);
                viewPagerDialog.show(getSupportFragmentManager(), "");
            }

        } else if (observable instanceof ViewDismissEvent) {
            // The payload must be a String, and only "miss" closes an open pager.
            String op = (String) o;
            if ("miss".equals(op) && viewPagerDialog != null) {
                viewPagerDialog.dismiss();
            }
        } else if (observable instanceof ForbidMsgEvent) {
            // The payload is the Boolean posted from showMessage; isSilence was already updated
            // there, so only the label changes here, and only for users with canShutup.
            boolean isMute = (boolean) o;
            if (isMute && obtainCanShutup()) {
                title.setMoreTextContext("解除禁言");
            } else if (!isMute && obtainCanShutup()) {
                title.setMoreTextContext("全员禁言");
            }
        }
    }
}
