package com.norsaro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog with a spinning progress indicator, shown while work is under way.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView: a window feature can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Back still cancels the dialog. Only touches outside it are ignored.
        setCanceledOnTouchOutside(false);
    }
}
