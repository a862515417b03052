// Stand-in for Dahua's play window SDK (com.mm.uc.PlayWindow), the video renderer view. It lays out
// its cells, answers play requests through its IWindowListener (stream requested, then played or
// failed), writes snapshots from the cell's surface and creates empty record files, and turns a
// drag on a cell in PTZ mode into slipping callbacks. It decodes no video: the streams it "plays"
// are the channels the DSS platform (GeneralManager, the DPSDK) lists for the logged-in user.
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.business.dpsdk.GeneralManager;
import com.android.business.dpsdk.entity.LoadDevicesResp;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class PlayWindow extends ViewGroup {
    /** The player's status code for a failed play (DssUtil's STATUS_ePlayFailed). */
    private static final int PLAY_FAILED = 4;

    private final List<CellWindow> mCells = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWindowListener mListener = new BaseWindowListener();
    private int mSplit = 1;
    private int mMaxIndex = -1;
    private int mSelected = 0;
    private float mDownX, mDownY;
    private IWindowListener.Direction mSlipping;

    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowListener(IWindowListener listener) {
        mListener = listener != null ? listener : new BaseWindowListener();
    }

    /** Creates count cells, split of them on a page. */
    public void init(int count, int split) {
        removeAllViews();
        mCells.clear();
        mSplit = Math.max(1, split);
        for (int i = 0; i < count; i++) {
            CellWindow cell = new CellWindow(getContext(), i);
            mCells.add(cell);
            addView(cell);
            mListener.onSurfaceCreated(cell, i);
        }
    }

    /** Lays the cells out for a window of the given size now, before the next layout pass. */
    public void forceLayout(int width, int height) {
        onLayout(true, 0, 0, width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = (int) Math.ceil(Math.sqrt(mSplit));
        int rows = (mSplit + columns - 1) / columns;
        int w = r - l, h = b - t;
        int first = mSelected / mSplit * mSplit;
        for (CellWindow cell : mCells) {
            int pos = cell.mIndex - first;
            boolean shown = mMaxIndex < 0 ? pos >= 0 && pos < mSplit : cell.mIndex == mMaxIndex;
            cell.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (mMaxIndex >= 0 && shown) {
                cell.layout(0, 0, w, h);
            } else if (shown) {
                int x = pos % columns * w / columns, y = pos / columns * h / rows;
                cell.layout(x, y, x + w / columns, y + h / rows);
            }
        }
    }

    private CellWindow cell(int index) {
        return index >= 0 && index < mCells.size() ? mCells.get(index) : null;
    }

    /**
     * Requests the stream the camera's JSON parameter names. The result comes later, on the main
     * thread: played, or failed when the platform has no such stream.
     */
    public int playAsync(final int index, String cameraJson) {
        final CellWindow cell = cell(index);
        if (cell == null) return -1;
        final int seq = ++cell.mPlaySeq;
        final boolean available = hasStream(cameraJson);
        mListener.onStreamStartRequest(index);
        mHandler.post(() -> {
            // a stop or a newer play since this request drops its result
            if (cell.mPlaySeq != seq) return;
            cell.mPlaying = available;
            if (available) {
                mListener.onStreamPlayed(index);
            } else {
                mListener.onPlayerResult(index, PLAY_FAILED, 0);
            }
        });
        return 0;
    }

    /**
     * A DPS camera (a DPSDK handle other than 0) streams when the platform's device tree, as the
     * logged-in user sees it, holds its channel.
     */
    private static boolean hasStream(String cameraJson) {
        try {
            JSONObject param = new JSONObject(cameraJson).optJSONObject("dpsRTCamera");
            if (param == null || "0".equals(param.optString("dpHandle", "0"))) return false;
            LoadDevicesResp resp = GeneralManager.getDevicesInfoXML("");
            if (resp.errorCode != 0) return false;
            NodeList channels = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(resp.xml))).getElementsByTagName("channel");
            for (int i = 0; i < channels.getLength(); i++) {
                if (param.optString("cameraID").equals(((Element) channels.item(i)).getAttribute("id"))) return true;
            }
        } catch (Exception e) {
            // an unreadable parameter or tree streams nothing
        }
        return false;
    }

    public int stopAsync(int index) {
        CellWindow cell = cell(index);
        if (cell == null) return -1;
        cell.mPlaySeq++;
        cell.mPlaying = false;
        cell.mRecording = false;
        return 0;
    }

    public int openAudio(int index) {
        CellWindow cell = cell(index);
        return cell != null && cell.mPlaying ? 0 : -1;
    }

    public int closeAudio(int index) {
        return cell(index) != null ? 0 : -1;
    }

    /** Saves the cell's current picture, as JPEG or else PNG. */
    public int snapShot(int index, String path, boolean jpeg) {
        CellWindow cell = cell(index);
        if (cell == null || !cell.mPlaying) return -1;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()),
                Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Starts recording into paths[0]; paths[1], when given, gets the first picture. */
    public int startRecord(int index, String[] paths) {
        CellWindow cell = cell(index);
        if (cell == null || !cell.mPlaying || cell.mRecording) return -1;
        File file = new File(paths[0]);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return -1;
        }
        if (paths.length > 1 && snapShot(index, paths[1], true) != 0) return -1;
        cell.mRecording = true;
        return 0;
    }

    public int stopRecord(int index) {
        CellWindow cell = cell(index);
        if (cell == null || !cell.mRecording) return -1;
        cell.mRecording = false;
        mListener.onRecordStop(index, 0);
        return 0;
    }

    public int setPTZEnable(int index, boolean enable) {
        CellWindow cell = cell(index);
        if (cell == null) return -1;
        cell.mPtz = enable;
        return 0;
    }

    public int setEZoomEnable(int index, boolean enable) {
        return cell(index) != null ? 0 : -1;
    }

    public int maximizeWindow(int index) {
        if (cell(index) == null) return -1;
        mMaxIndex = index;
        requestLayout();
        mListener.onMaximineWindowSize(index, getWidth(), getHeight());
        return 0;
    }

    public int resumeWindow(int index) {
        if (mMaxIndex != index) return -1;
        mMaxIndex = -1;
        requestLayout();
        mListener.onResumeWindowSize(index, getWidth(), getHeight());
        return 0;
    }

    public boolean isWindowMax() {
        return mMaxIndex >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CellWindow cell = cell(mMaxIndex >= 0 ? mMaxIndex : mSelected);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mSlipping = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
                if (mSlipping == null && cell != null && cell.mPtz && dx * dx + dy * dy > 400) {
                    mSlipping = direction(dx, dy);
                    mListener.onSlippingBegin(mSlipping);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSlipping != null) {
                    mListener.onSlippingEnd(mSlipping);
                    mSlipping = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** One of eight directions; y grows downwards. */
    private static IWindowListener.Direction direction(float dx, float dy) {
        switch ((int) Math.round(Math.atan2(dy, dx) / (Math.PI / 4))) {
            case 0: return IWindowListener.Direction.Right;
            case 1: return IWindowListener.Direction.Right_down;
            case 2: return IWindowListener.Direction.Down;
            case 3: return IWindowListener.Direction.Left_down;
            case -1: return IWindowListener.Direction.Right_up;
            case -2: return IWindowListener.Direction.Up;
            case -3: return IWindowListener.Direction.Left_up;
            default: return IWindowListener.Direction.Left;
        }
    }
}
