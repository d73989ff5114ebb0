/*
 * Runs a seconds countdown on the view's own message queue: start() saves the text, disables the
 * view and posts itself, run() shows and lowers the count once a second, and stop() cancels the
 * pending tick and restores the text and the enabled state. The view is its own Runnable, so
 * removeCallbacks(this) cancels any pending tick.
 */
package com.zentatia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * SMS code button: start() disables it and counts down TOTAL_SECOND seconds as "N 秒", then
 * restores the original text and enables it again.
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;
    /** 秒数单位文本 */
    private static final String TIME_UNIT = " 秒";

    /** 当前秒数 */
    private int mCurrentSecond;
    /** 记录原有的文本 */
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Dropping the pending tick first makes a second start() restart the count instead of
        // running two chains; the text saved by the first start is kept, so a "N 秒" label is never
        // saved as the original.
        removeCallbacks(this);
        if (mRecordText == null) {
            mRecordText = getText();
        }
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        post(this);
    }

    /**
     * 结束倒计时
     */
    public void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 移除延迟任务，避免内存泄露
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // From 60 the label shows 60 down to 1, one second apart, and the tick after 1 finds 0 and
        // calls stop(), about 60 seconds after start().
        if (mCurrentSecond == 0) {
            stop();
        } else {
            setText(mCurrentSecond + TIME_UNIT);
            mCurrentSecond--;
            postDelayed(this, 1000);
        }
    }
}
