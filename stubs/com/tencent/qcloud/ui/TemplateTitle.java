/*
 * Stand-in for a view of Tencent IM's demo UI (com.tencent.qcloud.ui), which is not served.
 */
package com.tencent.qcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: its children are, in this order, the back text, the title, the more text and the
 * more image. The two more views stay hidden until they are given something to show. The back
 * text closes its activity until a back listener is set.
 */
public class TemplateTitle extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private final TextView moreText;
    private final ImageView moreImg;

    public TemplateTitle(Context context, AttributeSet attrs) {
        // XML attributes such as a title text are not read here, so the title stays empty until
        // setTitleText. The demo's view takes them from the layout.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText("<");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        moreText = new TextView(context);
        moreText.setVisibility(GONE);
        moreImg = new ImageView(context);
        moreImg.setVisibility(GONE);
        addView(back);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreText);
        addView(moreImg);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setMoreTextVisible(boolean visible) {
        moreText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMoreTextContext(String text) {
        moreText.setText(text);
    }

    public void setMoreTextAction(View.OnClickListener listener) {
        moreText.setOnClickListener(listener);
    }

    public void setMoreImg(int resId) {
        moreImg.setImageResource(resId);
        moreImg.setVisibility(VISIBLE);
    }

    public void setMoreImgAction(View.OnClickListener listener) {
        moreImg.setOnClickListener(listener);
    }
}
