/*
 * Wraps a file attachment as a chat message. It either holds an IM message received from the
 * server or builds a new one with a single file element from a local path. The summary is a fixed
 * bracketed label for the conversation list, and save downloads the file into the public Downloads
 * folder.
 */
package com.norsaro.chat.model;

import android.os.Environment;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String filePath) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // The shown name is the last path segment, e.g. "/sdcard/docs/report.pdf" gives
        // "report.pdf".
        elem.setFileName(new File(filePath).getName());
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    /** Downloads the file into the public Download folder under its name. */
    @Override
    public void save() {
        // The cast relies on element 0 being a file element, which holds for messages that
        // MessageFactory turns into a FileMessage.
        TIMFileElem elem = (TIMFileElem) message.getElement(0);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        elem.getToFile(new File(dir, elem.getFileName()).getPath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
