/*
 * Previews a local picture before it is sent, in a layout built in code. The image fills the
 * height left above an "original" checkbox and a send button. Send returns RESULT_OK with the path
 * and the checkbox state; leaving by back sets no result.
 */
package com.norsaro.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsaro.R;

/**
 * 图片预览: shows the picture at "path" before it is sent; sending returns the path and whether
 * the original ("isOri") was asked for.
 */
public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the picture's dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample size is the longer side divided by 1080, and at least 1. For a 4000×3000 photo
        // that gives 3, so it decodes at about 1333×1000; a longer side under 2160 gives 1, so the
        // picture decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // A height of 0 with weight 1 gives the image all the space left after the checkbox and
        // the button.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final CheckBox isOri = new CheckBox(this);
        isOri.setText(R.string.chat_image_preview_ori);
        layout.addView(isOri);
        Button send = new Button(this);
        send.setText(R.string.chat_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                // isOri carries the checkbox state so the caller can choose between the original
                // and a compressed picture.
                intent.putExtra("isOri", isOri.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }
}
