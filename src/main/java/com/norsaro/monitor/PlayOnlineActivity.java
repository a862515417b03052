/*
 * Shows the live video of one camera channel and offers capture, recording, audio, two-way talk,
 * PTZ and stream-type controls, with the buttons acting on play window 0. onCreate builds the
 * views, reads the saved server address and credentials, initialises the data adapter and a
 * PlayManager with four listeners, then asks for the phone-state permission. Only once that is
 * granted does it log in, look up the channel named by the intent's channelId and start playing
 * it. Playback status and talk results come back through the listeners, become messages on
 * mPlayOnlineHander and update the buttons there. The looked-up channel is kept in channelInfoMap
 * and channelInfoList for talk, PTZ and button refresh; onPause stops all windows, onResume
 * replays, and onDestroy logs out and releases the manager.
 */
package com.norsaro.monitor;

import android.Manifest;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.IOperationListener;
import com.android.dahua.playmanager.IPTZListener;
import com.android.dahua.playmanager.ITalkListener;
import com.android.dahua.playmanager.PlayManager;
import com.example.dhcommonlib.util.MicHelper;
import com.luck.picture.lib.permissions.RxPermissions;
import com.norsaro.R;
import com.norsaro.utils.SaveObjectUtils;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.DPSRTCameraParam;
import com.mm.audiotalk.target.DPSTalkTarget;
import com.mm.audiotalk.target.DpsTalk;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to clicks on its own buttons; click handling is shared in onClick, which dispatches by
 * view id.
 */
public class PlayOnlineActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = PlayOnlineActivity.class.getSimpleName();

    /**
     * Message.what codes that the listeners post to mPlayOnlineHander; KEY_Handler_First_Frame is
     * posted but handleMessage treats it like any unknown code and does nothing.
     */
    public static final int KEY_Handler_Stream_Played = 1;     //播放成功
    public static final int KEY_Handler_First_Frame = 2;       //第一帧播放成功
    public static final int KEY_Handler_Net_Error = 3;         //异常退出
    public static final int KEY_Handler_Play_Failed = 4;       //播放失败

    /**
     * Posted by iTalkListener for the success and failure talk results; other results post
     * nothing.
     */
    public static final int KEY_Handler_Talk_Success = 7;  //对讲成功
    public static final int KEY_Handler_Talk_failed = 8;    //对讲失败


    /**
     * Stream type codes passed to DPSRTCameraParam.setStreamType and compared in refreshBtnState
     * to highlight the matching button.
     */
    public static final int Stream_Main_Type = 1;     //主码流
    public static final int Stream_Assist_Type = 2;   //辅码流
    public static final int Stream_Third_Type = 3;    //三码流

    private PlayWindow mPlayWin;

    private TextView tvCapture;
    private TextView tvRecord;
    private TextView tvTalk;
    private TextView tvPlay;
    private TextView tvSound;
    private TextView tvCloud;

    /**
     * Filled by initVideo with the video-input channels whose serial code matches channelId; PTZ
     * always sends to its first entry.
     */
    private List<ChannelInfo> channelInfoList = new ArrayList<>();

    private TextView tvStreamMain;
    private TextView tvStreamAssist;
    private TextView tvStreamThird;
    private LinearLayout tvBack;
    private TextView monitorTitle;
    /**
     * Taken from the launching intent in initData; used both for the channel lookup and as the
     * camera ID in getCamera.
     */
    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_online);
        initView();
        initData();
    }

    /**
     * Logout and release only run when initData has created mPlayManager; a second call finds it
     * null and does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPlayManager) {
            try {
                if (dataAdapterInterface != null) {
                    // Logout errors are printed and swallowed so the player is still released
                    // below.
                    dataAdapterInterface.logout();
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            // Drops the channel for window 0 and stops it; after a back press this has already run
            // and finds no entry.
            removePlay(0);
            // The listener is cleared before uninit so late status callbacks are not delivered to
            // this activity, and what is still queued on the handler is dropped.
            mPlayManager.setOnMediaPlayListener(null);
            mPlayOnlineHander.removeCallbacksAndMessages(null);
            mPlayManager.uninit();
            mPlayManager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate too, so with the phone permission already held the first resume
        // calls replay right after the login in initData has called playSingle.
        replay();
    }

    /**
     * Paired with onResume: stopping every window here is what replay restarts when the activity
     * comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAll();
    }

    /**
     * Looks up every control and routes all clicks to onClick; the window itself is sized later in
     * initCommonWindow.
     */
    private void initView() {
        mPlayWin = (PlayWindow) findViewById(R.id.play_window);
        tvCapture = (TextView) findViewById(R.id.capture);
        tvRecord = (TextView) findViewById(R.id.record);
        tvTalk = (TextView) findViewById(R.id.talk);
        tvPlay = (TextView) findViewById(R.id.play);
        tvSound = (TextView) findViewById(R.id.sound);
        tvCloud = (TextView) findViewById(R.id.cloud);

        tvStreamMain = (TextView) findViewById(R.id.stream_main);
        tvStreamAssist = (TextView) findViewById(R.id.stream_assist);
        tvStreamThird = (TextView) findViewById(R.id.stream_third);

        tvBack = (LinearLayout) findViewById(R.id.back);
        monitorTitle = (TextView) findViewById(R.id.monitor_title);

        tvCapture.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvTalk.setOnClickListener(this);
        tvSound.setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        tvCloud.setOnClickListener(this);

        tvStreamMain.setOnClickListener(this);
        tvStreamAssist.setOnClickListener(this);
        tvStreamThird.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        // All controls start hidden, so the play window is the only visible player surface after
        // creation.
        tvCapture.setVisibility(View.GONE);
        tvRecord.setVisibility(View.GONE);
        tvTalk.setVisibility(View.GONE);
        tvSound.setVisibility(View.GONE);
        tvPlay.setVisibility(View.GONE);
        tvCloud.setVisibility(View.GONE);

        tvStreamMain.setVisibility(View.GONE);
        tvStreamAssist.setVisibility(View.GONE);
        tvStreamThird.setVisibility(View.GONE);
    }

    /**
     * Order matters: the adapter must be created and pointed at the server before login, and the
     * PlayManager and its listeners must exist before login starts playback.
     */
    private void initData() {


        // Server address and credentials come from the values stored by SaveObjectUtils under
        // these keys; each is null when nothing was saved.
        String host = SaveObjectUtils.getInstance(this).getObject("host",null);
        String port = SaveObjectUtils.getInstance(this).getObject("port",null);
        String userId = SaveObjectUtils.getInstance(this).getObject("userId",null);
        String password = SaveObjectUtils.getInstance(this).getObject("password",null);

        Log.d(TAG, "initData: " + host + "---" + port);

        dataAdapterInterface = DataAdapteeImpl.getInstance();
        // Integer.parseInt requires the saved port to be a decimal string; a missing value throws
        // here and ends onCreate.
        intServer(host, Integer.parseInt(port));

        channelId = getIntent().getStringExtra("channelId");
        mPlayManager = new PlayManager();
        mPlayManager.init(this, 1, 1, mPlayWin);
        mPlayManager.setOnTalkListener(iTalkListener);
        mPlayManager.setOnMediaPlayListener(iMediaPlayListener);
        mPlayManager.setOnPTZListener(iptzListener);
        mPlayManager.setOnOperationListener(iOperationListener);
        // Sizes the play window before any video arrives.
        initCommonWindow();
        // Login only runs once the permission result arrives, and the channel lookup and the first
        // play follow it there.
        login(userId, password);
    }

    /**
     * Errors from creating or initialising the adapter are only printed, so initData goes on to
     * login even if this failed.
     */
    private void intServer(String host, int port) {

        try {
            dataAdapterInterface.createDataAdapter("com.android.business.adapter.DataAdapteeImpl");
            dataAdapterInterface.initServer(host, port);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }


    /**
     * The permission request is needed because the login passes the device IMEI, which
     * TelephonyManager.getDeviceId only returns with READ_PHONE_STATE.
     */
    private void login(final String userId, final String password) {

        final RxPermissions rxPermissions = new RxPermissions(this);

        // onCreate already runs on the UI thread, so runOnUiThread runs this request at once
        // rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        Log.d("dhLogin", "onNext: code0001");
                        // When the permission is denied nothing further happens: no login, no
                        // lookup and no playback, and onError is empty too.
                        if (granted) {
                            TelephonyManager tm = (TelephonyManager) getApplicationContext()
                                    .getSystemService(TELEPHONY_SERVICE);
                            String imei = tm.getDeviceId();
                            try {
                                // Login, lookup and play share one try block, so a failed login
                                // skips both the channel lookup and the first play.
                                dataAdapterInterface.login(userId, password, "1", imei, 2);
                                // Must run before playSingle's result arrives, because the
                                // stream-played handler and refreshBtnState read channelInfoList
                                // and channelInfoMap.
                                initVideo(channelId);
                                mPlayManager.playSingle(0, getCamera());
                            } catch (BusinessException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    /**
     * Resolves one channel serial code to its ChannelInfo through the data adapter, stores it for
     * window 0 and shows its name as the title.
     */
    private void initVideo(String channelSnCode) {
        List<String> list = new ArrayList<String>();
        list.add(channelSnCode);
        DeviceWithChannelList deviceWithChannelList = null;
        try{
            // Lookup errors are printed and leave deviceWithChannelList null, which the next check
            // turns into an early return.
            deviceWithChannelList = DataAdapteeImpl.getInstance().getDeviceListByChannelList(list);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (deviceWithChannelList == null || deviceWithChannelList.getDevWithChannelList() == null) {
            return;
        }

        for (DeviceWithChannelListBean data : deviceWithChannelList.getDevWithChannelList()) {
            DeviceInfo deviceInfo = data.getDeviceInfo();
            Log.d("DssVideo", "initVideo" + data.getChannelList());

            for (DataInfo channel : data.getChannelList()) {
                ChannelInfo channelInfo = (ChannelInfo) channel;
                // Each channel's device UUID is overwritten with its device's serial code;
                // openTalk later uses this value as the talk camera ID.
                channelInfo.setDeviceUuid(deviceInfo.getSnCode());
                // Keeps only channels matching the requested serial code that are video inputs, so
                // other channels of the same device are skipped.
                if (channelInfo.getChnSncode().equals(channelSnCode) && channelInfo.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel) {
                    channelInfoList.add(channelInfo);
                }
            }
        }
        // Only the first match is bound to window 0; for example two matching channels leave both
        // in channelInfoList but only the first in the map and title.
        if (channelInfoList != null && channelInfoList.size() > 0) {
            channelInfoMap.put(0, channelInfoList.get(0));
            // A failure setting the title is swallowed so the channel stays registered.
            try{
                monitorTitle.setText(channelInfoList.get(0).getName());
            }catch (Exception e){

            }

        }

    }

    /**
     * Created in initData and set to null in onDestroy; every button handler calls it directly.
     */
    protected PlayManager mPlayManager;
    /**
     * Window index to the channel played there; only key 0 is ever written, by initVideo, and
     * removePlay clears it.
     */
    protected Map<Integer, ChannelInfo> channelInfoMap = new HashMap<>();

    /**
     * Holds the video file path at index 0 and a picture path at index 1; written by startRecord
     * and rescanned by stopRecord, so stopRecord relies on a prior startRecord.
     */
    protected String[] recordPath;

    /**
     * Created during construction on the main thread, so messages posted by listener callbacks are
     * handled there, where views may be touched.
     */
    protected Handler mPlayOnlineHander = new Handler()//播放回调
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_Handler_Stream_Played:
                    // msg.obj carries the boxed window index set in onPlayeStatusCallback.
                    int winIndex = (int) msg.obj;
                    tvPlay.setText("停止");

                    if (winIndex == 0)
                    {
                        // The window is maximised with zoom enabled only when exactly one channel
                        // was found.
                        if(null!=channelInfoList&&channelInfoList.size()==1){
                            mPlayManager.maximizeWindow(winIndex);
                            mPlayManager.setEnableElectronZoom(winIndex, true);
                        }
                        // Reopens sound on window 0 if it was marked for reopening, for example
                        // after onSelectWinIndexChange closed it.
                        if (mPlayManager.isNeedOpenAudio(winIndex))
                        {
                            openAudio(winIndex);
                        }
                        refreshBtnState();
                    }
                    break;
                // Both a failed start and a dropped network stream stop window 0 and reset the
                // play label.
                case KEY_Handler_Play_Failed:
                case KEY_Handler_Net_Error:
                    Log.d(TAG, "handleMessage: stopPlay");
                    stopPlay(0);
                    break;
                case KEY_Handler_Talk_Success:
                    tvTalk.setSelected(true);
                    break;
                // A failed talk is stopped in the manager as well as deselected, so the talk state
                // and the button agree.
                case KEY_Handler_Talk_failed:
                    closeTalk(0);
                    tvTalk.setSelected(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards only success and failure talk results to the handler; the button state changes
     * there, on the main thread.
     */
    private ITalkListener iTalkListener = new ITalkListener() {
        @Override
        public void onTalkResult(int nIndex, TalkResultType talkResultType) {
            if (talkResultType == TalkResultType.eTalkSuccess)
            {
                if (null != mPlayOnlineHander)
                {
                    mPlayOnlineHander.sendEmptyMessage(KEY_Handler_Talk_Success);
                }
            }
            else if (talkResultType == TalkResultType.eTalkFailed)
            {
                if (null != mPlayOnlineHander)
                {
                    mPlayOnlineHander.sendEmptyMessage(KEY_Handler_Talk_failed);
                }
            }
        }
    };

    /**
     * Converts each status callback to a handler message carrying the window index; statuses other
     * than these four obtain a message but never send it.
     */
    private IMediaPlayListener iMediaPlayListener = new IMediaPlayListener() {

        @Override
        public void onPlayeStatusCallback(int nIndex, PlayStatusType eStatusType) {

            Log.d(TAG, "onPlayeStatusCallback:" + eStatusType + " winIndex: " + nIndex);
            Message msg = Message.obtain();
            msg.obj = nIndex;
            if (eStatusType == PlayStatusType.eStreamPlayed) {
                msg.what = KEY_Handler_Stream_Played;
                if (null != mPlayOnlineHander) {
                    mPlayOnlineHander.sendMessage(msg);
                }
            } else if (eStatusType == PlayStatusType.ePlayFirstFrame) {
                msg.what = KEY_Handler_First_Frame;
                if (null != mPlayOnlineHander) {
                    mPlayOnlineHander.sendMessage(msg);
                }
            } else if (eStatusType == PlayStatusType.eNetworkaAbort) {
                msg.what = KEY_Handler_Net_Error;

                if (null != mPlayOnlineHander) {
                    mPlayOnlineHander.sendMessage(msg);
                }
            } else if (eStatusType == PlayStatusType.ePlayFailed) {
                msg.what = KEY_Handler_Play_Failed;
                if (null != mPlayOnlineHander) {
                    mPlayOnlineHander.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Window gesture callbacks; most only log, while selection, paging, refresh and double-click
     * change player or button state.
     */
    private IOperationListener iOperationListener = new IOperationListener() {

        @Override
        public void onWindowSelected(int nWinIndex) {
            Log.d(TAG, "onWindowSelected" + nWinIndex);
            refreshBtnState();
        }

        @Override
        public void onPageChange(int nCurIndex, int nTotalIndex, int nFlag) {
            Log.d(TAG, "onPageChange" + nCurIndex + nTotalIndex + nFlag);

            // Only a flag of 0 is acted on: with one cell per page zoom is moved from the
            // nTotalIndex window to the nCurIndex window.
            if (nFlag == 0)
            {
                if (mPlayManager.getPageCellNumber() == 1)
                {
                    mPlayManager.setEnableElectronZoom(nTotalIndex, false);
                    mPlayManager.setEnableElectronZoom(nCurIndex, true);
                }
                refreshBtnState();
            }
        }

        @Override
        public void onSplitNumber(int nSplitNumber, int nCurrentWindow, int nCurrentPage, int nTotalPage) {
            Log.d(TAG, "onSplitNumber" + nSplitNumber);

        }

        @Override
        public void onControlClick(int winIndex, IWindowListener.ControlType controlType) {

            Log.d(TAG, "onControlClick" + controlType);
            // The window's refresh control restarts play on that window through startPlay.
            if (controlType == IWindowListener.ControlType.Control_Reflash) {
                startPlay(winIndex);
            }

        }

        @Override
        public void onSelectWinIndexChange(int newIndex, int oldIndex) {
            Log.d(TAG, "onSelectWinIndexChange:" + newIndex + ":" + oldIndex);
            // While any window is talking, audio is left untouched when the selection changes.
            if (!mPlayManager.hasTalking())
            {
                if (mPlayManager.isOpenAudio(oldIndex))
                {
                    mPlayManager.closeAudio(oldIndex);
                    // Marks the old window so its audio can be reopened when it is selected or
                    // played again.
                    mPlayManager.setNeedOpenAudio(oldIndex, true);
                }
                if (mPlayManager.isPlaying(newIndex))
                {
                    if (mPlayManager.isNeedOpenAudio(newIndex))
                    {
                        mPlayManager.openAudio(newIndex);
                    }

                }

                refreshBtnState();
            }
        }

        @Override
        public void onWindowDBClick(int windowIndex, int clickType) {
            Log.d(TAG, "onWindowDBClick" + clickType + " winIndex:" + windowIndex  + " isWindowMax:" + mPlayManager.isWindowMax());
            // A double click turns PTZ off first and clears the resume flag, so the later PTZ
            // toggle will not restore the layout.
            if (mPlayManager.isOpenPtz(windowIndex))
            {
                if (mPlayManager.setEnablePtz(windowIndex, false) == 0)
                {
                    tvCloud.setSelected(false);
                    mPlayManager.setResumeFlag(windowIndex, false);
                }

            }
            // Electronic zoom is enabled for a click type of 0 and disabled for any other.
            mPlayManager.setEnableElectronZoom(windowIndex, clickType == 0);
        }

        @Override
        public void onMoveWindowBegin(int winIndex) {
            Log.d(TAG, "onMoveWindowBegin");
        }

        @Override
        public void onMovingWindow(int winIndex, float x, float y) {
            Log.d(TAG, "onMovingWindow x:" + x + " y:" + y);
        }

        @Override
        public boolean onMoveWindowEnd(int winIndex, float x, float y) {
            Log.d(TAG, "onMoveWindowEnd x:" + x + " y:" + y);
            return false;
        }

    };


    /**
     * Maps each PTZ gesture to the business-layer operation and sends it; windowIndex is not used,
     * so commands always target the first listed channel.
     */
    private IPTZListener iptzListener = new IPTZListener() {
        @Override
        public void onPTZControl(int windowIndex, PtzOperation oprType, boolean isStop, boolean isLongPress) {
            Log.d(TAG, "onPTZControl oprType:" + oprType.toString());
            sendPTZOperation(getPtzOperation(oprType), isStop);
        }

        @Override
        public void onPTZZooming(int windowIndex, float scale, PtzOperation ptzOperation, PtzZoomState ptzZoomState) {
            Log.d(TAG, "onPTZZooming oprType:" + (ptzOperation == null ? "nul" : ptzOperation.toString()) + " state:" + (ptzZoomState == null ? "nul" : ptzZoomState.toString()) + " scale:" + scale);
        }
    };

    /**
     * Makes the play window full screen width with a 4:3 height.
     */
    public void initCommonWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        // Integer arithmetic truncates: a 1080 pixel width gives 3240 / 4 = 810, and 1081 gives
        // 3243 / 4 = 810 as well.
        int screenHeight = screenWidth * 3 / 4;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mPlayWin.getLayoutParams();
        param.width = screenWidth;
        param.height = screenHeight;
        mPlayWin.setLayoutParams(param);
        mPlayWin.forceLayout(screenWidth, screenHeight);
    }

    /**
     * Builds the camera descriptor for the first play from channelId and the current DPSDK handle.
     */
    private DPSRTCamera getCamera() {
        DPSRTCameraParam cameraParam = new DPSRTCameraParam();

        cameraParam.setCameraID(channelId);
        try {
            // If reading the handle throws, the error is printed and the parameter is built
            // without a handle.
            cameraParam.setDpHandle(String.valueOf(DataAdapteeImpl.getInstance().getDPSDKEntityHandle()));
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Playback starts on the assist stream.
        cameraParam.setStreamType(Stream_Assist_Type);
        cameraParam.setMediaType(3);
        cameraParam.setCheckPermission(true);
        cameraParam.setStartChannleIndex(-1);
        cameraParam.setSeparateNum(0);
        cameraParam.setTrackID("601");

        return new DPSRTCamera(cameraParam);
    }

    /**
     * Replays whatever camera the manager already has for this window; it does not rebuild the
     * camera.
     */
    private void startPlay(int winIndex) {
        mPlayManager.play(winIndex);
    }

    private void replay() {
        mPlayManager.replay();
    }

    /**
     * Resets the play label immediately rather than waiting for a status callback.
     */
    private void stopPlay(int winIndex) {
        mPlayManager.stop(winIndex);
        tvPlay.setText("播放");
    }

    private void stopAll() {
        mPlayManager.stopAll(true);
    }

    /**
     * A null operation sends nothing; the command is posted to the handler and so runs later on
     * the main thread.
     */
    private void sendPTZOperation(final ChannelInfo.PtzOperation operation, final boolean isStop) {
        if (null == operation)
            return;

        mPlayOnlineHander.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // channelInfoList must still hold a channel when the posted task runs, since
                    // its first entry supplies the UUID.
                    dataAdapterInterface.operatePTZ(operation, channelInfoList.get(0).getUuid(), 4, isStop);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the player's PTZ direction to the business-layer one of the same name; anything
     * unmatched, null included, stays stop.
     */
    public static com.android.business.entity.ChannelInfo.PtzOperation getPtzOperation(IPTZListener.PtzOperation ptzOperation) {
        com.android.business.entity.ChannelInfo.PtzOperation ptzOper = com.android.business.entity.ChannelInfo.PtzOperation.stop;
        // Each line overrides the result only on its own match, so for leftUp every line but the
        // leftUp one keeps the previous value and stop is replaced once.
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.up) ? com.android.business.entity.ChannelInfo.PtzOperation.up : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.down) ? com.android.business.entity.ChannelInfo.PtzOperation.down : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.left) ? com.android.business.entity.ChannelInfo.PtzOperation.left : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.right) ? com.android.business.entity.ChannelInfo.PtzOperation.right : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.leftUp) ? com.android.business.entity.ChannelInfo.PtzOperation.leftUp : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.leftDown) ? com.android.business.entity.ChannelInfo.PtzOperation.leftDown : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.rightUp) ? com.android.business.entity.ChannelInfo.PtzOperation.rightUp : ptzOper;
        ptzOper = (ptzOperation == IPTZListener.PtzOperation.rightDown) ? com.android.business.entity.ChannelInfo.PtzOperation.rightDown : ptzOper;
        return ptzOper;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back removes and stops window 0 before finishing, so onDestroy's removePlay then
            // finds nothing to do.
            case R.id.back:
                removePlay(0);
                finish();
                break;
            case R.id.capture:
                onClickCapture();
                break;

            case R.id.cloud:
                onClickCloud();
                break;
            case R.id.play:
                // Toggles window 0; starting again needs a camera already bound to the window, so
                // before the first playSingle this does nothing.
                if (mPlayManager.isPlaying(0))
                {
                    stopPlay(0);
                }
                else
                {
                    if (mPlayManager.getWindowChannelInfo(0) != null)
                    {
                        startPlay(0);
                    }
                }
                break;
            case R.id.record:
                onClickRecord();
                break;
            case R.id.sound:
                onClickSound();
                break;
            case R.id.stream_assist:
                changeModeStream(Stream_Assist_Type);
                break;
            case R.id.stream_main:
                changeModeStream(Stream_Main_Type);
                break;
            case R.id.stream_third:
                changeModeStream(Stream_Third_Type);
                break;
            case R.id.talk:
                onClickTalk();
                break;
            default:
                break;
        }
    }

    /**
     * Saves a JPEG snapshot of window 0, only once the window has played.
     */
    private void onClickCapture() {
        if (!mPlayManager.isPlayed(0)) return;
        // The name is the current time to the second in yyyyMMddHHmmss form under DCIM/Pictures,
        // so two captures in the same second share a path.
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + "/Pictures/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        // The manager returns 0 on success; only then is the file handed to the media scanner so
        // galleries list it.
        if (mPlayManager.snapShot(0, fileName, true) == 0) {
            MediaScannerConnection.scanFile(this, new String[] { fileName }, null, null);
        }
    }

    /**
     * Toggles recording on window 0 from the manager's recording state.
     */
    private void onClickRecord() {
        if (mPlayManager.isRecording(0))
        {
            stopRecord();
        }
        else
        {
            mPlayManager.hasRecording();
            startRecord();
        }
    }

    /**
     * Recording needs a played window; both paths use the same timestamp pattern, one for the .dav
     * video and one for a .jpg picture.
     */
    private void startRecord() {
        if (!mPlayManager.isPlayed(0)) return;
        recordPath = new String[2];
        String recordFileName = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM).getPath()
                + "/Records/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".dav";
        recordPath[0] = recordFileName;

        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + "/Pictures/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        recordPath[1] = fileName;
        // On a 0 result both paths are scanned and the record button is selected.
        if (mPlayManager.startRecord(0,
                recordPath,
                0) == 0) {
            MediaScannerConnection.scanFile(this, recordPath, null, null);

            tvRecord.setSelected(true);
        }
    }

    protected void stopRecord() {
        if (mPlayManager.stopRecord(0) == 0) {
            // Rescans the paths chosen in startRecord so the finished files show up.
            MediaScannerConnection.scanFile(this, recordPath, null, null);
            tvRecord.setSelected(false);
        }
    }


    /**
     * Toggles listening on window 0 and deselects the talk button.
     */
    private void onClickSound() {
        if (!mPlayManager.isPlaying(0)) return;
        tvTalk.setSelected(false);
        // If audio is open but closing fails, the else branch tries openAudio instead, and the
        // button is selected only if that returns 0.
        if (mPlayManager.isOpenAudio(0) && closeAudio(0)) {
            tvSound.setSelected(false);
        } else if (openAudio(0)) {
            tvSound.setSelected(true);
        }
    }

    /**
     * Turns the manager's return code into a success flag, with 0 meaning success; closeAudio does
     * the same.
     */
    public boolean openAudio(int index) {
        return mPlayManager.openAudio(index) == 0;
    }

    public boolean closeAudio(int index) {
        return mPlayManager.closeAudio(index) == 0;
    }


    /**
     * Requires window 0 to be playing; starting also needs microphone permission from MicHelper,
     * and without it the click is silently ignored.
     */
    private void onClickTalk() {
        if (!mPlayManager.isPlaying(0)) return;
        tvSound.setSelected(false);
        if (mPlayManager.isTalking(0)) {
            closeTalk(0);
        } else {
            if (!MicHelper.isVoicePermission()) {
                return;
            }
            openTalk(0);
        }
    }

    /**
     * Starts two-way audio with window 0's device when a channel is bound to the requested window;
     * the result arrives later through iTalkListener.
     */
    private void openTalk(int index) {
        if (!mPlayManager.isPlayed(0)) return;
        if (channelInfoMap.containsKey(index)) {
            DpsTalk talk = null;
            try {
                talk = new DpsTalk();
                // The device UUID here is the device serial code written by initVideo.
                talk.setCameraID(channelInfoMap.get(0).getDeviceUuid());
                talk.setDpHandle(String.valueOf(dataAdapterInterface.getDPSDKEntityHandle()));
                talk.setTalkType(1);
                talk.setTransMode(1);
                // Audio is sampled at 8000 Hz with 16-bit samples.
                talk.setSampleRate(8000);
                talk.setSampleDepth(16);
                talk.setEncodeType(14);
                DPSTalkTarget dpsTalkTarget = new DPSTalkTarget(talk);
                mPlayManager.startTalk(index, dpsTalkTarget);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deselects the talk button only when the manager reports 0 for the stop.
     */
    private void closeTalk(int index) {
        if (mPlayManager.stopTalk(index) == 0) {
            tvTalk.setSelected(false);
        }
    }

    /**
     * PTZ is toggled only on a window that has played and is still playing.
     */
    private void onClickCloud() {
        if (!mPlayManager.isPlayed(0)) return;
        if (!mPlayManager.isPlaying(0)) return;
        if (mPlayManager.isOpenPtz(0)) {
            if (mPlayManager.setEnablePtz(0, false) == 0) {
                tvCloud.setSelected(false);
                if (mPlayManager.isResumeFlag(0)) {
                    mPlayManager.setResumeFlag(0, false);
                    mPlayManager.resumeWindow(0);
                }
            }
        } else {
            if (mPlayManager.setEnablePtz(0, true) == 0) {
                tvCloud.setSelected(true);
                // When enabling PTZ has to maximise the window, the resume flag records that, so
                // disabling PTZ restores the layout.
                if (!mPlayManager.isWindowMax()) {
                    mPlayManager.setResumeFlag(0, true);
                    mPlayManager.maximizeWindow(0);
                }
            }
        }
    }

    /**
     * Restarts window 0 on another stream type, keeping the current camera ID and media type but
     * with a fresh DPSDK handle.
     */
    private void changeModeStream(int mode) {

        if (mPlayManager.isOpenPtz(0)) {
            tvCloud.setSelected(false);
        }
        if (mPlayManager.hasRecording()) {
            tvRecord.setSelected(false);
        }

        // The current stream is stopped before the new camera is played into the same window.
        mPlayManager.stop(0);


        // A camera must already be bound to window 0; its parameters are the source for the
        // rebuilt descriptor.
        DPSRTCamera rtCamera = (DPSRTCamera)mPlayManager.getWindowChannelInfo(0).getCameraParam();

        DPSRTCameraParam cameraParam = new DPSRTCameraParam();
        cameraParam.setCameraID(rtCamera.getCameraParam().getCameraID());
        try {
            cameraParam.setDpHandle(String.valueOf(dataAdapterInterface.getDPSDKEntityHandle()));
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        cameraParam.setStreamType(mode);
        cameraParam.setMediaType(rtCamera.getCameraParam().getMediaType());
        cameraParam.setCheckPermission(true);
        cameraParam.setStartChannleIndex(-1);
        cameraParam.setSeparateNum(0);
        cameraParam.setTrackID("601");
        DPSRTCamera camera = new DPSRTCamera(cameraParam);
        // The new stream type becomes the window's camera, which refreshBtnState reads to
        // highlight the stream buttons.
        mPlayManager.playSingle(0, camera);
    }


    /**
     * Only acts when a channel is bound to the index, so repeated calls are harmless.
     */
    private void removePlay(int index) {
        if (channelInfoMap.containsKey(index)) {
            channelInfoMap.remove(index);
            // The int overload removes by position, so index 0 drops the first channel found by
            // initVideo.
            channelInfoList.remove(index);
            mPlayManager.removeStop(index);
            refreshBtnState();
        }
    }

    /**
     * Resyncs every button with the manager's actual state for window 0 rather than with earlier
     * clicks.
     */
    private void refreshBtnState() {
        tvRecord.setSelected(mPlayManager.isRecording(0));
        tvTalk.setSelected(mPlayManager.isTalking(0));
        tvCloud.setSelected(mPlayManager.isOpenPtz(0));
        tvPlay.setText(mPlayManager.isPlaying(0) ? "停止" : "播放");
        tvSound.setSelected(mPlayManager.isOpenAudio(0));

        // The channel's stream type is turned by ChannelInfo.ChannelStreamType.getValue into the
        // number passed on; with no bound channel -1 is passed.
        if (channelInfoMap.containsKey(0))
        {
            setSupportStreamTag(ChannelInfo.ChannelStreamType.getValue(channelInfoMap.get(0).getStreamType()));
        }
        else
        {
            setSupportStreamTag(-1);
        }
        // Without a bound camera or its parameters, no stream button is highlighted.
        if (mPlayManager.getWindowChannelInfo(0) == null || mPlayManager.getWindowChannelInfo(0).getCameraParam() == null
                || ((DPSRTCamera)mPlayManager.getWindowChannelInfo(0).getCameraParam()).getCameraParam() == null)
        {
            tvStreamMain.setSelected(false);
            tvStreamAssist.setSelected(false);
            tvStreamThird.setSelected(false);
        }
        else
        {
            // Any other stream type leaves the previous highlights untouched.
            switch (((DPSRTCamera)mPlayManager.getWindowChannelInfo(0).getCameraParam()).getCameraParam().getStreamType()) {
                case Stream_Main_Type:
                    tvStreamMain.setSelected(true);
                    tvStreamAssist.setSelected(false);
                    tvStreamThird.setSelected(false);
                    break;

                case Stream_Assist_Type:
                    tvStreamMain.setSelected(false);
                    tvStreamAssist.setSelected(true);
                    tvStreamThird.setSelected(false);
                    break;

                case Stream_Third_Type:
                    tvStreamMain.setSelected(false);
                    tvStreamAssist.setSelected(false);
                    tvStreamThird.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Enables the stream buttons from the left up to the given count.
     */
    public void setSupportStreamTag(int status) {
        {
            // status is the number of streams the channel supports
            switch (status) {
                // For example 2 enables main and assist and leaves third disabled, and -1 or any
                // value outside 1 to 3 disables all three.
                case 1:
                    tvStreamMain.setEnabled(true);
                    tvStreamAssist.setEnabled(false);
                    tvStreamThird.setEnabled(false);
                    break;
                case 2:
                    tvStreamMain.setEnabled(true);
                    tvStreamAssist.setEnabled(true);
                    tvStreamThird.setEnabled(false);
                    break;
                case 3:
                    tvStreamMain.setEnabled(true);
                    tvStreamAssist.setEnabled(true);
                    tvStreamThird.setEnabled(true);
                    break;
                default:
                    tvStreamMain.setEnabled(false);
                    tvStreamAssist.setEnabled(false);
                    tvStreamThird.setEnabled(false);
                    break;
            }
        }
    }


    /**
     * Set to the DataAdapteeImpl instance in initData and used for server setup, login, PTZ, talk
     * handles and logout.
     */
    private DataAdapterInterface dataAdapterInterface;

}
