/*
 * Custom title bar: a FrameLayout stacking a centred title text, a horizontal row with left and
 * right text views, and a one-pixel bottom line. The constructor first builds the children through
 * ViewStatic, then applies layout attributes, falling back to BarDefaultStyle for title size and
 * left icon. onMeasure fills the offered width and takes the height from either the style or the
 * aspect ratio of a bitmap background. Clicks reach an OnTitleBarListener only after
 * setOnTitleBarListener makes this view the click handler of the three texts.
 */
package com.zentatia.widget.view.titleBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentatia.widget.R;

public final class TitleBar extends FrameLayout implements View.OnClickListener, Runnable {

    private LinearLayout linearBg;
    private View viewLine;
    public TextView tvTitle, tvLeft, tvRight;
    private OnTitleBarListener listener;
    /**
     * Gives the default height, title size and left icon; set once in initStyle.
     */
    private ITitleBarStyle barStyle;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initStyle, which writes into the text views that initView
        // creates.
        initView(context);
        initStyle(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width is forced to the offered size, so under wrap_content the bar still takes all the
        // width it is given.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        // A height given exactly by the layout is kept as it is.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            Drawable background = getBackground();
            // With a bitmap background, the bar's height follows the image's aspect ratio while
            // the button row keeps the style height. Example: width 1080 with a 750x176 bitmap
            // gives hScale 1.44 and a height of 253.
            if (background instanceof BitmapDrawable) {
                linearBg.getLayoutParams().height = barStyle.getBarHeight();
                double hScale = (double) widthSize / background.getIntrinsicWidth();
                int height = (int) (hScale * background.getIntrinsicHeight());
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                // Any other background, including the default ColorDrawable, gets the style's bar
                // height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(barStyle.getBarHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(Context context) {
        linearBg = ViewStatic.barBgLayout(context);
        viewLine = ViewStatic.barLineView(context);
        tvLeft = ViewStatic.barLeftView(context);
        tvTitle = ViewStatic.barTitleView(context);
        tvRight = ViewStatic.barRightView(context);
        linearBg.addView(tvLeft);
        linearBg.addView(tvRight);
        tvTitle.getPaint().setFakeBoldText(true);
        addView(tvTitle, 0);
        addView(linearBg, 1);
        addView(viewLine, 2);
    }

    private void initStyle(AttributeSet attrs) {
        if (barStyle == null) {
            // With the application context, the style reads actionBarSize and drawables from the
            // application theme, not the activity's.
            barStyle = new BarDefaultStyle(getContext().getApplicationContext());
        }
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (arr.hasValue(R.styleable.TitleBar_title)) {
            tvTitle.setText(arr.getString(R.styleable.TitleBar_title));
        }
        // A size from the layout is already in pixels; the style's default is in sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimension(R.styleable.TitleBar_titleSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, barStyle.getTitleSize(), getResources().getDisplayMetrics())));
        if (arr.hasValue(R.styleable.TitleBar_leftIcon)) {
            Drawable leftIcon = arr.getDrawable(R.styleable.TitleBar_leftIcon);
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        } else {
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(barStyle.getLeftIcon(), null, null, null);
        }
        if (arr.hasValue(R.styleable.TitleBar_rightTitle)) {
            tvRight.setText(arr.getString(R.styleable.TitleBar_rightTitle));
        }
        // leftVisibility defaults to true, so the left view shows unless the layout turns it off.
        if (arr.getBoolean(R.styleable.TitleBar_leftVisibility, true)) {
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (arr.hasValue(R.styleable.TitleBar_lineColor)) {
            ViewStatic.setBackground(viewLine, arr.getDrawable(R.styleable.TitleBar_lineColor));
        }
        // When bg_color is set it is used; otherwise the bar is filled with 0xFF515151.
        if (arr.hasValue(R.styleable.TitleBar_bg_color)) {
            Log.e("TitleBar", "TitleBar_bg_color == " + arr.getColor(R.styleable.TitleBar_bg_color, 0));
            setBackgroundColor(arr.getColor(R.styleable.TitleBar_bg_color, 0));
        } else {
            ViewStatic.setBackground(this, new ColorDrawable(0xFF515151));
        }
        // These paddings are raw pixels, not dp, so their visible size changes with screen
        // density.
        tvLeft.setPadding(20, 0, 10, 0);
        tvRight.setPadding(10, 0, 20, 0);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; without a listener, clicks are ignored.
        if (listener == null) return;
        if (v == tvLeft) {
            listener.onLeftClick(v);
        } else if (v == tvRight) {
            listener.onRightClick(v);
        } else if (v == tvTitle) {
            listener.onTitleClick(v);
        }
    }

    @Override
    public void run() {

    }

    /**
     * Resolves the string resource, then delegates; an unknown id throws
     * Resources.NotFoundException.
     */
    public TitleBar setTitle(int titleId) {
        return setTitle(getResources().getString(titleId));
    }

    public TitleBar setTitle(CharSequence title) {
        tvTitle.setText(title);
        // post queues run() on the view's message queue, and run() has an empty body.
        post(this);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        tvRight.setText(title);
        post(this);
        return this;
    }

    /**
     * Only here do the three texts get this view as click handler; setOnClickListener also makes
     * the title clickable.
     */
    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        tvLeft.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        return this;
    }

}
