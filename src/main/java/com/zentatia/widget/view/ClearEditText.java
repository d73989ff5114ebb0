/*
 * Adds a clear icon at the end of an edit text: its visibility follows focus and text length
 * through the focus and text callbacks, and a touch over the icon's strip empties the field. The
 * view registers itself as its own touch, focus and text listener in the constructor, so the three
 * callbacks share the icon and the compound drawable slots as state.
 */
package com.zentatia.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties the text.
 */
public final class ClearEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private final Drawable mClearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform icon is sized to the text size, so 16px text gives a 16x16 icon;
        // setCompoundDrawables draws a drawable at its own bounds, so without these it would not
        // show.
        mClearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearIcon != null) {
            int size = (int) getTextSize();
            mClearIcon.setBounds(0, 0, size, size);
        }
        setIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setIconVisible(boolean visible) {
        // Slot 2 is the end (right) slot; the other three are passed back as they were.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearIcon : null, drawables[3]);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The hit area is the icon's width measured in from the right padding edge; while the icon
        // is hidden the touch goes on to normal editing.
        if (mClearIcon != null && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClearIcon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Every event in the strip is consumed, not only ACTION_UP, so down and move events
            // there do not place the cursor.
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while focused, so text set on an unfocused field does not show the icon; the
        // setText("") from a tap also lands here and hides it.
        if (isFocused()) {
            setIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
