/*
 * Builds its content in code in onCreate: a title and three buttons, each tagged with the code the
 * listener gets. The dialog never closes itself; the listener receives the dialog and decides
 * whether to dismiss it.
 */
package com.norsaro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsaro.R;

/**
 * 同步到班级相册: asks whether the media just sent to a class group also go to the class album.
 * The listener hears 1 (sync and show), 2 (sync only) or 0 (cancel).
 */
public class UploadCloudDialog extends Dialog implements View.OnClickListener {

    private final OnCloseListener listener;

    public UploadCloudDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.dialog_bg);
        // 16 dp in pixels, e.g. 32 px at density 2.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(R.string.upload_cloud_title);
        title.setTextColor(getContext().getResources().getColor(R.color.chat_text));
        layout.addView(title);
        int[] texts = {R.string.upload_cloud_show, R.string.upload_cloud_only, R.string.upload_cloud_cancel};
        for (int i = 0; i < texts.length; i++) {
            Button button = new Button(getContext());
            button.setText(texts[i]);
            // Tags follow the order of texts: button 0 ("show") gets 1, button 1 ("only") gets 2,
            // button 2 ("cancel") gets 0.
            button.setTag(i < 2 ? i + 1 : 0);
            button.setOnClickListener(this);
            layout.addView(button);
        }
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer boxed in onCreate, unboxed here as the listener's which.
        listener.onClick(this, (Integer) v.getTag());
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, int which);
    }
}
