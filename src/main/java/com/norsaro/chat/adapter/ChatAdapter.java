/*
 * Binds each Message to a recycled item_message row. getView sets the header with the time or
 * revoke notice, picks the side panel, and sets the send-failure mark and the description. It then
 * fills the text and image of the active side: an ImageMessage shows only an image, a UGCMessage
 * shows an image and text, and other messages show text only. A missing picture thumbnail is
 * downloaded by thumb() and the whole list redrawn on arrival, so getView runs again and decodes
 * the cached file.
 */
package com.norsaro.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsaro.chat.model.FileMessage;
import com.norsaro.chat.model.ImageMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.ShowEvent;
import com.norsaro.chat.model.ShowEventEntity;
import com.norsaro.chat.model.UGCMessage;
import com.norsaro.chat.model.VoiceMessage;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.MediaUtil;
import com.norsaro.chat.utils.TimeUtil;
import com.norsaro.R;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;

import java.util.List;

/**
 * 聊天界面adapter: a row of item_message per message, the other side's on the left with the
 * sender's name and one's own on the right with its send state. A tap on a picture or a video
 * opens the media pager through ShowEvent; a revoked message shows as a notice.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * The layout given to the constructor, inflated for rows that have no recycled view.
     */
    private final int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row may still hold another message's state. Visibility, text, bitmap and
        // listeners are therefore set for every message, so nothing from the previous message
        // leaks into this row.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        final Message message = getItem(position);
        // A revoked message hides both panels, and its header shows the revoke summary instead of
        // the time.
        boolean revoked = message.getMessage().status() == TIMMessageStatus.HasRevoked;
        boolean self = message.isSelf();
        TextView time = view.findViewById(R.id.systemMessage);
        // The header shows for a revoked message or when the message carries a time.
        time.setVisibility(revoked || message.hasTime() ? View.VISIBLE : View.GONE);
        time.setText(revoked ? message.getRevokeSummary() : TimeUtil.getTimeStr(message.getMessage().timestamp()));
        view.findViewById(R.id.leftPanel).setVisibility(revoked || self ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.rightPanel).setVisibility(revoked || !self ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.sender)).setText(message.getSenderName());
        // The failure mark is set on every row from message.isSendFail().
        view.findViewById(R.id.sendError).setVisibility(message.isSendFail() ? View.VISIBLE : View.GONE);
        TextView desc = view.findViewById(R.id.desc);
        desc.setVisibility(message.getDesc() == null ? View.GONE : View.VISIBLE);
        desc.setText(message.getDesc());

        TextView text = view.findViewById(self ? R.id.rightText : R.id.leftText);
        ImageView image = view.findViewById(self ? R.id.rightImage : R.id.leftImage);
        // The image on the other side is hidden explicitly, because a recycled row may have shown
        // it for a message from that side.
        view.findViewById(self ? R.id.leftImage : R.id.rightImage).setVisibility(View.GONE);
        boolean media = message instanceof ImageMessage || message instanceof UGCMessage;
        // A picture message has no text. A video keeps its text beside the cover.
        text.setVisibility(message instanceof ImageMessage ? View.GONE : View.VISIBLE);
        text.setText(text(message));
        image.setVisibility(media ? View.VISIBLE : View.GONE);
        // Non-media rows get a null bitmap, which clears a picture left by a recycled row.
        image.setImageBitmap(media ? thumb(message) : null);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is told the row position together with the SDK message that was
                // tapped.
                ShowEvent.getInstance().onNewMessage(new ShowEventEntity(position, message.getMessage()));
            }
        });
        // Non-voice rows get a null listener, which removes a voice handler left by a recycled
        // row.
        text.setOnClickListener(message instanceof VoiceMessage ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache file is named by the message's unique id plus .amr. The sound is
                // downloaded again on every tap, and an error plays nothing.
                final String path = FileUtil.getCacheFilePath(message.getMessage().getMsgUniqueId() + ".amr");
                ((TIMSoundElem) message.getMessage().getElement(0)).getSoundToFile(path, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                        // Playback starts only once the download has succeeded.
                        MediaUtil.getInstance().play(path);
                    }
                });
            }
        } : null);
        return view;
    }

    private static String text(Message message) {
        if (message instanceof VoiceMessage) {
            // A voice row shows its summary and duration: 5 seconds gives the summary followed by
            // " 5''".
            return message.getSummary() + " " + ((TIMSoundElem) message.getMessage().getElement(0)).getDuration() + "''";
        }
        if (message instanceof FileMessage) {
            // A file row shows its summary followed by the file name.
            return message.getSummary() + " " + ((TIMFileElem) message.getMessage().getElement(0)).getFileName();
        }
        return message.getSummary();
    }

    /** A picture's downloaded thumbnail; a video's cover. */
    private Bitmap thumb(Message message) {
        if (message instanceof UGCMessage) {
            // A video shows its cover path; a null path yields no bitmap.
            return decode(((TIMUGCElem) message.getMessage().getElement(0)).getCoverPath());
        }
        // Only the first element is read, as a picture element.
        for (TIMImage image : ((TIMImageElem) message.getMessage().getElement(0)).getImageList()) {
            if (image.getType() == TIMImageType.Thumb) {
                // The cache file is named by the image's uuid.
                String path = FileUtil.getCacheFilePath(image.getUuid());
                // A missing thumbnail starts a download, but the decode below still runs on this
                // pass and yields null. The row stays empty until the redraw.
                if (!FileUtil.isCacheFileExist(image.getUuid())) {
                    image.getImage(path, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess() {
                            // Redraws every row. On the rebind the file is in the cache, so no
                            // second download starts.
                            notifyDataSetChanged();
                        }
                    });
                }
                return decode(path);
            }
        }
        // A picture with no Thumb entry shows no bitmap.
        return null;
    }

    private static Bitmap decode(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Targets about 240 px: a 1080×1920 picture gives 1920/240 = 8, while a longer side under
        // 480 gives 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 240);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
