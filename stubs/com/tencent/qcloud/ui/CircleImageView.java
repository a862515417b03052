/*
 * Stand-in for a view of Tencent IM's demo UI (com.tencent.qcloud.ui), which is not served.
 */
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The round avatar view, shown here as a plain ImageView. */
public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
