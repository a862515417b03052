/*
 * Scaling is computed once by init and kept in a static field, so init must run before scale(view)
 * has any effect; until then the ratio is 1 and nothing changes. scale works on pixel values
 * already in the views, so each view should be scaled only once.
 */
package com.norsaro.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits layouts drawn for a screen 360dp wide to the width of this screen: scale(view) resizes a
 * view and all views inside it (fixed sizes, margins, paddings and text) by the ratio that init
 * works out.
 */
public final class SupportMultipleScreensUtil {
    public static final float BASE_SCREEN_WIDTH_DP = 360f;
    private static float scale = 1f;

    private SupportMultipleScreensUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The ratio is the screen width in dp over 360: 1080 px at density 3 gives 1080 / 1080 =
        // 1.0; 1440 px at density 3.5 gives 1440 / 1260 ≈ 1.143.
        scale = metrics.widthPixels / (BASE_SCREEN_WIDTH_DP * metrics.density);
    }

    public static void scale(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only fixed sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
            // and stay as they are.
            if (params.width > 0) {
                params.width = px(params.width);
            }
            if (params.height > 0) {
                params.height = px(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(px(margins.leftMargin), px(margins.topMargin),
                        px(margins.rightMargin), px(margins.bottomMargin));
            }
        }
        view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()),
                px(view.getPaddingRight()), px(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in pixels, so the new size is set in pixels too.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each child is scaled in turn, down to every nested view.
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }

    private static int px(int size) {
        // Rounds to the nearest pixel: 10 px at 1.143 gives 11.
        return Math.round(size * scale);
    }
}
