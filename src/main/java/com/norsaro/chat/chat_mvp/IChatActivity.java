/*
 * Runs a chat screen that shows one conversation in a list and sends text, voice, pictures and
 * videos. createPresenter reads the conversation id and type from the launching intent, and
 * initData relies on those fields being set. The presenter's TIMMessage callbacks are wrapped by
 * MessageFactory into messageList, the same list the ChatAdapter draws. Actions from the
 * IChatInput panel are wrapped as Message objects and passed to the presenter's sendMessage;
 * picker and recorder results come back through onActivityResult by request code. Type "1" hides
 * the input panel, while type "2" is a group with a member count and an isSilence mute flag that
 * every send path checks first.
 */
package com.norsaro.chat.chat_mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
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

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsaro.R;
import com.luck.picture.lib.PictureSelector;
import com.norsaro.chat.activity.TCVideoRecordActivity;
import com.norsaro.chat.adapter.ChatAdapter;
import com.norsaro.chat.interf.NoDoubleClickListener;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.FileMessage;
import com.norsaro.chat.model.ForbidMsgEvent;
import com.norsaro.chat.model.GroupInfo;
import com.norsaro.chat.model.ImageMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.MessageFactory;
import com.norsaro.chat.model.ShowEvent;
import com.norsaro.chat.model.ShowEventEntity;
import com.norsaro.chat.model.TextMessage;
import com.norsaro.chat.model.UGCMessage;
import com.norsaro.chat.model.ViewDismissEvent;
import com.norsaro.chat.model.VoiceMessage;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.MediaUtil;
import com.norsaro.chat.utils.RecorderUtil;
import com.norsaro.chat.widget.VoiceSendingView;
import com.norsaro.utils.SaveObjectUtils;
import com.norsaro.widget.ViewPagerDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.qcloud.ui.TemplateTitle;
import com.pelbelor.network.RxManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *  聊天界面
 */
public class IChatActivity extends IBaseMvpActivity<IChatView, IChatPresenter> implements IChatView, Observer {
    /**
     * Also the key that onDestroy uses to clear this screen's RxManager entries.
     */
    private static final String TAG = "XMLEdu.IChatActivity";
    // 请求码
    private static final int VIDEO_RECORD = 500;
    /**
     * Request id counter, post-incremented on each save, class or cloud request, so the first call
     * passes 11111 and the next 11112.
     */
    private int whichRequest = 11111;
    // 消息列表
    private ListView listView;
    // 标题栏
    private TemplateTitle title;
    // 输入面板
    private IChatInput input;
    // 语音录制显示面板
    private VoiceSendingView voiceSendingView;
    // 列表数据适配器
    private ChatAdapter adapter;
    /**
     * Conversation id from the intent. It is also the preference key for the stored mute flag and
     * is checked for the substring "school" to skip cloud sync.
     */
    private String identify;
    /**
     * Either "1" or "2", taken from the "type" extra and compared with equals throughout, so it
     * must be non-null once createPresenter has run.
     */
    private String fromType;
    /**
     * Read from the intent extras and only handed to the presenter.
     */
    private int index;
    // 禁言
    private boolean isSilence = false;
    
    // 消息列表
    private List<Message> messageList = new ArrayList<>();
    // 录音工具类
    private RecorderUtil recorder = new RecorderUtil();

    /**
     * Most recent preview dialog opened by a ShowEvent, kept so that a ViewDismissEvent of "miss"
     * can close it; null until the first preview.
     */
    private ViewPagerDialog viewPagerDialog = null;
    private int chatNum = 0;

    /**
     * Puts only the identify and type extras, so createPresenter's getInt("index") reads 0 when
     * the screen is opened this way.
     */
    public static void navToChat(Context context, String identify, String type) {
        Intent intent = new Intent(context, com.norsaro.chat.chat_mvp.IChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData because initData sets up the adapter and title on them.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_chat);
        // The input_panel view in the layout must be an IChatInput, or this cast throws.
        input = (IChatInput) findViewById(R.id.input_panel);
        listView = findViewById(R.id.list);
        title = findViewById(R.id.chat_title);
        voiceSendingView = findViewById(R.id.voice_sending);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Turns off the SDK's crash reporting each time the screen opens.
        TIMManager.getInstance().getSdkConfig().enableCrashReport(false);

        // Keeps the soft keyboard closed when the screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The three event singletons hold this activity until onDestroy removes it, and their
        // update calls land in update().
        ShowEvent.getInstance().addObserver(this);
        ForbidMsgEvent.getInstance().addObserver(this);
        ViewDismissEvent.getInstance().addObserver(this);
        // For groups the presenter's setSilence is called before the list exists and before
        // start().
        if(fromType.equals("2")){
            getPresenter().setSilence();
        }
        // The adapter must exist before start(), since presenter callbacks such as showMessage
        // call adapter.notifyDataSetChanged.
        initListViewData();
        initTitleInput();
        getPresenter().start();
    }

    /**
     * 初始化输入
     */
    private void initTitleInput() {
        // The panel calls back into sendText, sendImage, videoAction and the voice methods through
        // this view.
        input.setChatView(this);
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        // Type "1" has no input panel and takes its title from the nickName extra. headUrl and
        // nickName are stored under fixed keys, so each open overwrites the previous values.
        if (fromType.equals("1")) {
            input.setVisible(false);
            String headUrl = getIntent().getStringExtra("headUrl");
            String nickName = getIntent().getStringExtra("nickName");
            title.setTitleText(nickName);

            SaveObjectUtils.getInstance(IChatActivity.this).setObject("headUrl", headUrl);
            SaveObjectUtils.getInstance(IChatActivity.this).setObject("nickName", nickName);
        }
        if(fromType.equals("2")){
            input.setVisible(true);
            // The member count arrives asynchronously; until then the title is the plain group
            // name.
            obtainChatNum();
            title.setTitleText(GroupInfo.getInstance().getGroupName(identify));
            title.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            title.setMoreImg(R.drawable.more_btn);
            // Opens ChatMoreActivity with this conversation's id and type; NoDoubleClickListener
            // filters repeated taps.
            title.setMoreImgAction(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    Intent intent = new Intent(IChatActivity.this, ChatMoreActivity.class);
                    intent.putExtra("id", identify);
                    intent.putExtra("fromtype", fromType);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 获取聊天成员总数
     */
    public void obtainChatNum(){
        // Scans every joined group and matches by name, not id. The first group whose name equals
        // this conversation's name is used, and errors are ignored, leaving the plain title.
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                for(TIMGroupBaseInfo baseInfo : timGroupBaseInfos){
                    // getGroupName is called again for each group in the loop.
                    if(baseInfo.getGroupName().equals(GroupInfo.getInstance().getGroupName(identify))){
                        setGroupView(baseInfo.getGroupId());
                        break;
                    }
                }
            }
        });
    }

    /**
     * 设置群视图
     * @param  groupId 群id
     */
    private void setGroupView(String groupId) {
        // Queries details for a single id, so onSuccess reads element 0. A group named Class with
        // 12 members gets the title "Class(12)".
        List<String> list = new ArrayList<>();
        list.add(groupId);
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                title.setTitleText(GroupInfo.getInstance().getGroupName(identify) + "(" + timGroupDetailInfos.get(0).getMemberNum() + ")");
            }
        });
    }

    /**
     * 初始化 列表视图
     */
    private void initListViewData() {
        // The adapter shares the messageList reference, so each change to the list needs a
        // notifyDataSetChanged to show.
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        // The list follows new rows to the bottom only when it is already scrolled there.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A finger-down on the list collapses the input panel; returning false lets
                // scrolling and long-press still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(IChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last first-visible position reported by onScroll, read when scrolling stops.
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the top row visible, older history is requested from
                // before the oldest loaded message, or with null when the list is empty. The reply
                // arrives in showMessage(List).
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstItem == 0) {
                    getPresenter().getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
    }

    @Override
    protected IChatPresenter createPresenter() {
        // Sets identify, index and fromType, which initData and the send paths use later.
        identify = getIntent().getStringExtra("identify");
        index = getIntent().getExtras().getInt("index");
        fromType = getIntent().getStringExtra("type");
        // Restores the mute flag that changeSilenceState stored under this conversation's id; if
        // nothing is stored, it stays false.
        if(SaveObjectUtils.getInstance(this).getObject(identify, null) != null){
            isSilence = (boolean)SaveObjectUtils.getInstance(this).getObject(identify, null);
        }
        Log.d(TAG, "createPresenter: " + identify + ",index:" + index + ",isSilence:" + isSilence);
        return new IChatPresenter(this, identify, fromType,index);
    }

    /**
     * 保存客户消息
     * @param  url 内容
     *         type 消息类型
     */
    @Override
    public void save2CustomerMessage(final String url, final String type) {
        // Runs on the main thread, so whichRequest is read and incremented when the Runnable runs,
        // not when this method is called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getPresenter().saveCustomerMessage(url, type, whichRequest++);
            }
        });
    }

    /**
     * 保存成为班级印象
     * @param url 本地地址
     *        schoolId 学校id
     *        teacherId 教师id
     *        previewUrl 预览缩略图
     *        type 类型（图片、视频）
     */
    @Override
    public void add2Class(final String url, final String schoolId, final String teacherId, final String previewUrl, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same main-thread hand-off as save2CustomerMessage, so one counter value is used
                // per call.
                getPresenter().add2Class(url, schoolId, teacherId, previewUrl, type, whichRequest++);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is kept as a draft and empty input clears it with null. Messages are
        // then marked read through readMessages.
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            getPresenter().saveDraft(message.getMessage());
        } else  getPresenter().saveDraft(null);
        getPresenter().readMessages();
        //当离开界面后，停止正在播放的视频或音频
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter. The three observers are then removed, so the singletons no longer
        // hold this destroyed activity.
        getPresenter().stop();

        ShowEvent.getInstance().deleteObserver(this);
        ForbidMsgEvent.getInstance().deleteObserver(this);
        ViewDismissEvent.getInstance().deleteObserver(this);
        RxManager.getInstance().clear(TAG);
    }

    @Override
    public void onBackPressed() {
        // A back press while the activity is already finishing is ignored.
        if (!isFinishing())
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results do nothing. The three lists are kept parallel: index i in
        // filePath, coverList and timeList all describe the same file.
        if(resultCode == Activity.RESULT_OK){
            final List<String> filePath = new ArrayList<>();
            final List<String> coverList = new ArrayList<>();
            final List<Long> timeList = new ArrayList<>();
            switch (requestCode){
                case VIDEO_RECORD:
                    // Extras set by TCVideoRecordActivity; a missing duration reads as 0.
                    String videoPath = data.getStringExtra("videoPath");
                    String coverPath = data.getStringExtra("coverPath");
                    long dura = data.getLongExtra("duration",0);
                    Log.d(TAG, "onActivityResult: " + videoPath + "\n\t" + "coverPath:" + coverPath + "\n\t" + dura);
                    Message videoMessage = new UGCMessage(videoPath, coverPath, dura);
                    // The message is sent before any cloud step, so the cloud gate below never
                    // blocks the send.
                    getPresenter().sendMessage(videoMessage.getMessage());

                    filePath.add(videoPath);
                    coverList.add(coverPath);
                    // A recorded video always contributes 0 to timeList, whatever its real length.
                    timeList.add(0L);
                    // Cloud upload is offered only when the id has no "school", the presenter
                    // allows "canAsyncImage", and the chat is a group.
                    if(!identify.contains("school") && getPresenter().obtainCanControl("canAsyncImage")) {
                        if (fromType.equals("2")) {
                            getPresenter().add2CloudDialog(filePath, timeList, coverList, whichRequest++);
                        }
                    }
                    break;
                // The request code passed to forResult in sendImage.
                case PictureConfig.CHOOSE_REQUEST:{
                    // Every image in one pick shares this timestamp in timeList, while videos get
                    // 0.
                    Long pickTime = System.currentTimeMillis();
                    // A null or empty pick returns before anything is sent or uploaded.
                    if (PictureSelector.obtainMultipleResult(data) == null) return;
                    if (PictureSelector.obtainMultipleResult(data).size() <= 0) {
                        return;
                    }
                    for(LocalMedia media : PictureSelector.obtainMultipleResult(data)){
                        // Read once per item, but the value is the same for every item in the
                        // pick.
                        boolean isOri = data.getBooleanExtra("isOri", false);//是否是原图
                        // The type is judged by the original path, but images are sent from their
                        // compressed path, which the picker's compress(true) fills in.
                        if(ChatUtils.checkIsImg(media.getPath())) {
                            //获取图片资源
                            filePath.add(media.getCompressPath());
                            timeList.add(pickTime);
                            coverList.add("");//图片没有封面，占位以保持与 filePath 下标一致
                            Message image = new ImageMessage(media.getCompressPath(), isOri);
                            getPresenter().sendMessage(image.getMessage());
                        }else{
                            // The cover is the video's MINI_KIND thumbnail, saved as a timestamped
                            // jpg with its place in the pick, such as 20240101_120000_1.jpg.
                            String coverPath2 = FileUtil.createFile(ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.MINI_KIND), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + filePath.size() + ".jpg");

                            // The real duration is used for the message, even though timeList gets
                            // 0 for it.
                            long videoDur = MediaUtil.getInstance().getDuration(media.getPath());
                            Message videoMsg = new UGCMessage(media.getPath(), coverPath2, videoDur);
                            getPresenter().sendMessage(videoMsg.getMessage());

                            filePath.add(media.getPath());
                            coverList.add(coverPath2);
                            timeList.add(0L);
                        }
                    }
                    // Same gate as the recorded-video case; the whole batch shares one
                    // whichRequest id.
                    if(!identify.contains("school") && getPresenter().obtainCanControl("canAsyncImage")) {
                        if (fromType.equals("2")) {
                            getPresenter().add2CloudDialog(filePath, timeList, coverList, whichRequest++);
                        }
                    }


                    // For type "1" every picked file is also saved to the cloud, paired by index
                    // with its timeList entry.
                    if(fromType.equals("1")) {
                        // Picking two images and one video gives filePath [a, b, v] and timeList
                        // [t, t, 0], so save2Cloud is called three times with those pairs.
                        for(int i = 0; i < filePath.size(); i++) {
                            getPresenter().save2Cloud(timeList.get(i), filePath.get(i));
                        }
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the list.
        if (message == null)
            adapter.notifyDataSetChanged();
        else {

            Message mMessage = MessageFactory.getMessage(message);
            if(mMessage != null){
                // A TYPING notice replaces the title with the typing text. Custom messages are
                // never appended to the list on this path.
                if(mMessage instanceof CustomMessage) {
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                    switch (type) {
                        case TYPING:
                            TemplateTitle groupTitle = findViewById(R.id.chat_title);
                            groupTitle.setTitleText(getString(R.string.chat_typing)) ;
                            break;
                    }
                }else{
                    // The text elements are joined and compared exactly with the all-member mute
                    // and unmute notices, which set isSilence. The message is still appended
                    // below.
                    if(mMessage instanceof TextMessage){
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        for(int i = 0; i < mMessage.getMessage().getElementCount(); i++){
                            if(mMessage.getMessage().getElement(i).getType() == TIMElemType.Text){
                                TIMTextElem text = (TIMTextElem)mMessage.getMessage().getElement(i);
                                stringBuilder.append(text.getText());
                            }
                        }
                       if(stringBuilder.toString().equals("本群已全员禁言")){
                           isSilence = true;
                       }else if(stringBuilder.toString().equals("本群已取消全员禁言")){
                           isSilence = false;
                       }
                    }
                    // setHasTime gets the previous message so the row can decide whether to show a
                    // time header; the first message gets null.
                    if(messageList.size() == 0){
                        mMessage.setHasTime(null);
                    }else{
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newly appended last row.
                    listView.setSelection(adapter.getCount() - 1);

                }
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> message) {
        // Kept items are inserted at index 0 one by one, so the batch appears above the existing
        // rows in reversed order. For the input [m3, m2, m1], the rows become m1, m2, m3, then the
        // older rows.
        int size = 0;
        for (int i = 0; i < message.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(message.get(i));
            // Unparseable or deleted messages are dropped and not counted in size.
            if (mMessage == null || message.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            if (mMessage instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) mMessage;
                // Typing and invalid notices are dropped here too.
                if (customMessage.getType() == CustomMessage.Type.TYPING
                        || customMessage.getType() == CustomMessage.Type.INVALID) {
                    continue;
                }
            }
            ++size;
            if(i != message.size() - 1) {
                // On screen, message i+1 of the input sits just above message i, so it is the one
                // used for the time header; the last input item gets null.
                mMessage.setHasTime(message.get(i + 1));
                messageList.add(0, mMessage);
            }
            else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }

        }
        adapter.notifyDataSetChanged();
        // Selecting position size keeps the row that was on top before in view: after three rows
        // are prepended, the old row 0 is at 3.
        listView.setSelection(size);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // The list is left unchanged; each message that matches the locator only triggers a
        // redraw.
        for (Message message : messageList) {
            if (new TIMMessageExt(message.getMessage()).checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        // The adapter is not notified here; the change shows at the next notifyDataSetChanged.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message is appended at the end like an incoming one.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        Log.d(TAG, "onSendMessageFail: " + code + desc);
        // The failed message is found by its unique id. Only code 80001 sets a description on that
        // row, and every failure ends with a redraw.
        long current = message.getMsgUniqueId();
        for (Message messageTemp : messageList) {
            if (messageTemp.getMessage().getMsgUniqueId() == current) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        messageTemp.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendImage() {
        // 禁言
        if(isSilence){
            Toast.makeText(IChatActivity.this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type "1" allows only images; other types allow images and videos. The picked items
        // return in onActivityResult under CHOOSE_REQUEST.
        int mimeType = PictureMimeType.ofAll();
        if (fromType.equals("1")) {
            mimeType = PictureMimeType.ofImage();
        }

        PictureSelector.create(this)
                .openGallery(mimeType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .sizeMultiplier(0.5f)// glide 加载图片大小 0-1之间
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .isGif(false)//是否显示gif图片
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(true)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(15)//视频秒数录制
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    @Override
    public void videoAction() {
        // 禁言
        if(isSilence){
            Toast.makeText(IChatActivity.this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The recording comes back in onActivityResult under VIDEO_RECORD.
        startActivityForResult(new Intent(this, TCVideoRecordActivity.class), VIDEO_RECORD);
    }

    @Override
    public void sendText() {
        // 禁言
        if(isSilence){
            Toast.makeText(IChatActivity.this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Type "1" also stores the text as a "txt" customer message. It is read before setText("")
        // clears the input, and this order is needed.
        Message message = new TextMessage(input.getText());
        getPresenter().sendMessage(message.getMessage());
        if(fromType.equals("1")) {
            save2CustomerMessage(input.getText().toString(), "txt");
        }
        input.setText("");
    }

    @Override
    public void startSendVoice(int state, boolean first) {
        // 禁言
        if(isSilence){
            Toast.makeText(IChatActivity.this, "全员禁言中，请稍后再发消息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each call updates the panel state, but the recorder starts only on the call where first
        // is true.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording(state);
        if(first) recorder.startRecording();
    }

    @Override
    public void endSendVoice(int state, boolean send) {
        // 禁言
        if(isSilence){
            // A mute that came while recording ends it unsent: the recorder stops and the panel
            // goes. When silenced before, startSendVoice started neither.
            recorder.stopRecording();
            goneVoiceView();
            return;
        }
        // Only a send with state 1 can produce a message. Under 1 second, state 3 shows for 500 ms
        // and nothing is sent; over 60 seconds, it is dropped. For example, 0 seconds gives the
        // warning, 61 is discarded and 5 is sent.
        recorder.stopRecording();
        if(send && state == 1){
            if (recorder.getTimeInterval() < 1) {
                voiceSendingView.showRecording(3);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goneVoiceView();
                    }
                }, 500);
            } else if(recorder.getTimeInterval() > 60){
                goneVoiceView();
            } else{
                Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                getPresenter().sendMessage(message.getMessage());
                goneVoiceView();
            }
        }else{
            goneVoiceView();
        }
    }

    private void goneVoiceView(){
        // Releases the panel before hiding it, on every path that ends recording.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
    }

    @Override
    public void sending() {
        // Only type "1" sends a typing notice, and it goes through sendOnlineMessage.
        if(fromType.equals("1")) {
            Message customMessage = new CustomMessage(CustomMessage.Type.TYPING);
            getPresenter().sendOnlineMessage(customMessage.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
       // The draft text is appended after any text already in the input.
       input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void changeSilenceState(boolean isSilence) {
        // Persisted under identify, so createPresenter restores it on the next open of this
        // conversation.
        SaveObjectUtils.getInstance(IChatActivity.this).setObject(identify, isSilence);
       this.isSilence = isSilence;
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(IChatActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     *  长按菜单：删除、重发、撤回、保存
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The list has no header rows, so the adapter position indexes messageList directly.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messageList.get(info.position);
        // Menu ids: 1 delete is always shown; 2 resend for failed sends, otherwise 4 revoke for
        // your own non-C2C messages; 3 save for image and file messages.
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0,2,0,getString(R.string.chat_resend));
        } else if (message.getMessage().isSelf()  && message.getMessage().getConversation().getType() != TIMConversationType.C2C) {
            menu.add(0,4,0,getString(R.string.chat_pullback));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(0,3,0,getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                // Deleted both through the message itself and from the list before the redraw.
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // The old row is removed, and the resent message is appended again through
                // onSendMessageSuccess when it succeeds.
                messageList.remove(message);
                getPresenter().sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                getPresenter().revokeMessage(message.getMessage());
                break;
        }
        // Returns whatever the superclass returns, even for handled ids.
        return super.onContextItemSelected(item);
    }

    /**
     * 观察者回调：图片/视频预览、关闭预览、禁言状态变化
     */
    @Override
    public void update(Observable observable, Object o) {
        // Collects each image or video message, checking only element 0, into one list for the
        // preview pager.
        if(observable instanceof ShowEvent){
            List<TIMMessage> list = new ArrayList<>();
            int pos = 1;
            for(int i = 0; i < messageList.size(); i++){
                if(messageList.get(i).getMessage().getElement(0).getType().equals(TIMElemType.UGC)){
                    final TIMUGCElem timugcElem = (TIMUGCElem) messageList.get(i).getMessage().getElement(0);

                    // Videos are cached as fileId plus "_video.mp4", and the presenter downloads
                    // any that are missing.
                    String name = timugcElem.getFileId() + "_video.mp4";
                    if(!FileUtil.isCacheFileExist(name)) {
                        getPresenter().saveCacheFile(timugcElem, name);
                    }
                }
                if(messageList.get(i).getMessage().getElement(0).getType().equals(TIMElemType.UGC)
                        || messageList.get(i).getMessage().getElement(0).getType().equals(TIMElemType.Image)) {

                    int position = ((ShowEventEntity)o).getPosition();
                    list.add(messageList.get(i).getMessage());

                    // Maps the tapped adapter position to its index among the media rows. For the
                    // rows [text, image, video] with position 2, the list is [image, video] and
                    // pos is 1. pos stays 1 when the position is not a media row.
                    if (position == i) {
                        pos = list.size() - 1;
                    }
                }
            }
            // No dialog opens when the list holds no images or videos.
            if(list.size() > 0) {
                viewPagerDialog = new ViewPagerDialog(this, R.style.DialogTheme).setData(list, ((ShowEventEntity)o).getMessage(), pos);
                viewPagerDialog.show(getSupportFragmentManager(), "");
            }
        }else if(observable instanceof ViewDismissEvent){
            String s = (String)o;
            // Only the exact string "miss" closes the current preview.
            if("miss".equals(s)){
                if(viewPagerDialog != null) {
                    viewPagerDialog.dismiss();
                }
            }
        }else if(observable instanceof ForbidMsgEvent){
            // The event carries a Boolean. Unlike changeSilenceState, this value is not stored, so
            // it lasts only while the screen is open.
            isSilence = (Boolean) o;
            Log.d(TAG, "update isSilence: " + isSilence);
        }
    }

}
