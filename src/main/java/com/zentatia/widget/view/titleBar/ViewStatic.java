/*
 * Factories for the title bar's child views and for a full-size page RecyclerView, each with the
 * layout params and text styling the bar relies on. Two further helpers choose between old and new
 * platform calls for drawables and backgrounds by API level.
 */
package com.zentatia.widget.view.titleBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewStatic {

    static LinearLayout barBgLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The row covers the whole bar.
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    static View barLineView(Context context) {
        View view = new View(context);
        // One pixel high, not dp, pinned to the bottom edge; its colour comes from the lineColor
        // attribute.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        return view;
    }

    static TextView barLeftView(Context context) {
        TextView tv = new TextView(context);
        // Full height lets CENTER_VERTICAL centre the text within the bar.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setClickable(true);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);

        return tv;
    }

    static TextView barTitleView(Context context) {
        TextView tv = new TextView(context);
        // Full width and height with centred gravity keep the text centred over the whole bar,
        // whatever the side views' widths.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tv.setGravity(Gravity.CENTER);
        tv.setFocusable(true);
        tv.setSingleLine();
        // BASE_1_1 is API level 2, so the marquee branch covers nearly every device. A marquee
        // scrolls only while the view is selected, hence setSelected(true).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE_1_1) {
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSelected(true);
        } else {
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        tv.setTextColor(0xFF000000);
        return tv;
    }

    static TextView barRightView(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setFocusable(true);
        tv.setClickable(true);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // White text at 15sp, since the one-argument setTextSize takes sp.
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(15f);
        return tv;
    }

    /**
     * Public, unlike the other factories, because PageActionView in another package calls it. No
     * layout manager is set here, and a RecyclerView shows no items until one is.
     */
    public static RecyclerView pageRV(Context context) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * From Lollipop on, Context.getDrawable applies the context's theme; older levels use the
     * deprecated Resources call.
     */
    @SuppressWarnings("deprecation")
    static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    @SuppressWarnings("deprecation")
    static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

}
