package com.norsaro.chat.model;

import android.os.Environment;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * A picture from a local file. isOri asks for the original rather than a compressed copy; the
     * IM stand-in doesn't compress, so both send the file as it is.
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    /** Downloads the original picture into the public Pictures folder. */
    @Override
    public void save() {
        // MessageFactory makes this kind only when element 0 is a picture element.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        // The element lists the picture in several sizes; only the one of type Original is saved.
        for (TIMImage image : elem.getImageList()) {
            if (image.getType() == TIMImageType.Original) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The folder is made only when an original is found.
                dir.mkdirs();
                // Named by the image's uuid, so saving the same picture again writes to the same
                // file.
                image.getImage(new File(dir, image.getUuid() + ".jpg").getPath(), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }
}
