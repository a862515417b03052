package com.norsaro.chat.chat_mvp;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

public class ChatUtils {

    /** type "2" is a class group, any other type a chat with one user. */
    public static TIMConversation getConversation(String type, String identify) {
        // Anything but "2", null included, opens a C2C chat.
        return TIMManager.getInstance().getConversation(
                "2".equals(type) ? TIMConversationType.Group : TIMConversationType.C2C, identify);
    }

    /** A path of a .jpg, .jpeg or .png file (in either case) is a picture; others are videos. */
    public static boolean checkIsImg(String path) {
        // Matched anywhere in the path, not only at the end; mixed case such as ".Jpg" is not
        // matched.
        return path.contains(".jpg") || path.contains(".JPEG") || path.contains(".png")
                || path.contains(".JPG") || path.contains(".jpeg") || path.contains(".PNG");
    }
}
