/*
 * Shows a dialog fragment with a ViewPager of chat messages, one page per message, built as child
 * fragments by ShowPagerAdapter. The caller constructs it, calls setData with the list, the tapped
 * message and a position, then shows it. onCreateView closes a dialog that has no list; otherwise
 * it scales the layout and runs initView. initView walks the list, comparing each message's first
 * element with the tapped message's, while making sure the original images of compared entries are
 * fully cached. It then opens the page given by pos. The two uuid fields are shared between loop
 * iterations and the download callbacks, which can change them later.
 */
package com.norsaro.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsaro.R;
import com.norsaro.chat.adapter.ShowPagerAdapter;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.utils.SupportMultipleScreensUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;

import java.io.File;
import java.util.List;

@SuppressLint("ValidFragment")
public class ViewPagerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the cache file name of the original image of the list entry checked last, as uuid plus
     * ".JPEG". It starts empty, and a finished download overwrites it with the bare uuid.
     */
    String entryUuid = "";
    /**
     * Holds the same kind of name for the tapped message's original image, and it changes in the
     * same ways.
     */
    String tappedUuid = "";
    private Context mContext;
    private List<TIMMessage> messageList;
    private TIMMessage message;
    /**
     * Index of the page opened first. It comes straight from setData and is not range-checked
     * here.
     */
    private int pos;
    private OnCloseListener listener;
    /**
     * The framework makes a shown dialog again with this one when its screen is recreated (a turn,
     * a restored process); it has no messages then.
     */
    public ViewPagerDialog() {
    }
    /**
     * Only the context is stored, and the default dialog style is kept.
     */
    public ViewPagerDialog(Context context) {
        super();
        mContext = context;

    }
    /**
     * Uses STYLE_NORMAL with the given theme resource.
     */
    public ViewPagerDialog(Context mContext, int mTheme) {
        this.mContext = mContext;
        setStyle(DialogFragment.STYLE_NORMAL, mTheme);
    }
    /**
     * Keeps the context and the close listener; no style is set.
     */
    public ViewPagerDialog(Context context, int themeResId, OnCloseListener listener) {
        this.mContext = context;
        this.listener = listener;
    }


    /**
     * The list, the message and the position must all be set before onCreateView: a dialog with no
     * list closes there, and initView dereferences a null message.
     */
    public ViewPagerDialog setData(List<TIMMessage> data, TIMMessage message, int position) {
        this.messageList = data;
        this.message = message;
        this.pos = position;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载弹出框布局
        View view = inflater.inflate(R.layout.show_activity, container);
        // A dialog the framework made again has no messages to page through: it closes unshown
        // (its view only holds the pages the framework makes again with it).
        if (messageList == null) {
            setShowsDialog(false);
            dismiss();
            return view;
        }
        // Scaling happens only for a dialog that has its data, after init with the stored context.
        SupportMultipleScreensUtil.init(mContext);
        SupportMultipleScreensUtil.scale(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ViewPager vp = view.findViewById(R.id.mViewPager);
        // The walk stops at the first entry that matches the tapped message. Only element 0 of
        // each message is read, so every message must hold at least one element. Entries whose
        // first element type differs from the tapped one are passed over.
        for (int i = 0; i < messageList.size(); i++) {
            Log.d("TAG", "initView: " + message.getElement(0).getType() + "---" + messageList.get(i).getElement(0).getType());
            // Two videos match when their file ids are equal.
            if (message.getElement(0).getType().equals(TIMElemType.UGC) && messageList.get(i).getElement(0).getType().equals(TIMElemType.UGC)) {
                TIMUGCElem elem = (TIMUGCElem) messageList.get(i).getElement(0);
                TIMUGCElem tappedElem = (TIMUGCElem) message.getElement(0);
                Log.d("initView", "elem: " + elem.getFileId() + ",elem1:" + tappedElem.getFileId());
                if (elem.getFileId().equals(tappedElem.getFileId())) {
                    break;
                }
            } else if (message.getElement(0).getType().equals(TIMElemType.Image) && messageList.get(i).getElement(0).getType().equals(TIMElemType.Image)) {
                TIMImageElem elem = (TIMImageElem) messageList.get(i).getElement(0);
                TIMImageElem tappedElem = (TIMImageElem) message.getElement(0);
                // Of each image's versions, only Original is used. Its cache name is the uuid plus
                // ".JPEG", so uuid "abc" maps to "abc.JPEG".
                for (final TIMImage timImage : elem.getImageList()) {
                    if (timImage.getType() == TIMImageType.Original) {
                        entryUuid = timImage.getUuid() + ".JPEG";
                        Log.d("TAG", "initView: uuid1：" + entryUuid + ",size:" + timImage.getSize() + "，length：" + new File(FileUtil.getCacheFilePath(entryUuid)).length());
                        if (!FileUtil.isCacheFileExist(entryUuid)) {
                            // This download is asynchronous. The later entryUuid and
                            // tappedUuid comparison may run before onSuccess changes either value.
                            timImage.getImage(FileUtil.getCacheFilePath(entryUuid), new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess() {
                                    // After the download the field holds the bare uuid, for
                                    // example "abc" instead of "abc.JPEG".
                                    entryUuid = timImage.getUuid();
                                }
                            });
                        } else {
                            // A cached file shorter than the size the image reports is treated as
                            // partial: it is deleted and downloaded again. A file of full length
                            // is reused without a request.
                            if (new File(FileUtil.getCacheFilePath(entryUuid)).length() < timImage.getSize()) {
                                if (new File(FileUtil.getCacheFilePath(entryUuid)).exists()) {
                                    deleteFile(FileUtil.getCacheFilePath(entryUuid));
                                }
                                timImage.getImage(FileUtil.getCacheFilePath(entryUuid), new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        entryUuid = timImage.getUuid();
                                    }
                                });
                            }
                        }
                    }
                }
                // The tapped message's images go through the same steps, so its original is cached
                // as well, once for each list entry that reaches this branch.
                for (final TIMImage tappedImage : tappedElem.getImageList()) {
                    if (tappedImage.getType() == TIMImageType.Original) {
                        tappedUuid = tappedImage.getUuid() + ".JPEG";
                        Log.d("TAG", "initView: uuid2：" + tappedUuid);
                        if (!FileUtil.isCacheFileExist(tappedUuid)) {
                            tappedImage.getImage(FileUtil.getCacheFilePath(tappedUuid), new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess() {
                                    tappedUuid = tappedImage.getUuid();
                                }
                            });
                        } else {
                            if (new File(FileUtil.getCacheFilePath(tappedUuid)).length() < tappedImage.getSize()) {
                                if (new File(FileUtil.getCacheFilePath(tappedUuid)).exists()) {
                                    deleteFile(FileUtil.getCacheFilePath(tappedUuid));
                                }
                                tappedImage.getImage(FileUtil.getCacheFilePath(tappedUuid), new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        tappedUuid = tappedImage.getUuid();
                                    }
                                });
                            }
                        }
                    }
                }
                Log.d("initView", "initView: " + entryUuid + ",uuid2:" + tappedUuid);
                // With several Original versions, only the names set last in each loop are
                // compared here.
                if (entryUuid.equals(tappedUuid)) {
                    break;
                }
            }
        }

        Log.d("NorsaRo", "initView: " + messageList.size() + pos);
        // The adapter gets the whole list, and the child fragment manager makes the page fragments
        // belong to this dialog. The page is chosen only after the adapter is set, because before
        // that the pager has no pages. For example, pos 3 in a list of 10 opens the fourth page.
        ShowPagerAdapter pageAdapter = new ShowPagerAdapter(getChildFragmentManager(), messageList, mContext);
        vp.setAdapter(pageAdapter);
        vp.setCurrentItem(pos);
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, String confirm);
    }


    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Returns true only when the path names an existing regular file and its deletion
        // succeeds. A directory or a missing path returns false without deleting anything. Each
        // outcome is printed to standard output, and initView ignores the returned value.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }
}
