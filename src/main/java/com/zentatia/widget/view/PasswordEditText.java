/*
 * Switches an edit text between hidden and visible password input, with an eye icon at its end. A
 * touch over the icon's strip flips mShowing through setShowing, which swaps the input type and
 * keeps the cursor where it was. The view listens to its own touches, registered in the
 * constructor.
 */
package com.zentatia.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText that hides its text as a password; tapping the eye icon at its end shows or hides
 * it again.
 */
public final class PasswordEditText extends AppCompatEditText implements View.OnTouchListener {

    private final Drawable mVisibleIcon;
    private boolean mShowing;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVisibleIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view);
        if (mVisibleIcon != null) {
            int size = (int) getTextSize();
            // Sized to the text size, because setCompoundDrawables draws the drawable at its own
            // bounds.
            mVisibleIcon.setBounds(0, 0, size, size);
        }
        setShowing(false);
        super.setOnTouchListener(this);
    }

    private void setShowing(boolean showing) {
        mShowing = showing;
        // The cursor end is read before setInputType, which can move it, and is put back only
        // while it still lies inside the text.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (showing
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable[] drawables = getCompoundDrawables();
        // The end slot holds the eye in both states; the other slots stay as they were.
        setCompoundDrawables(drawables[0], drawables[1], mVisibleIcon, drawables[3]);
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mVisibleIcon != null
                && event.getX() > getWidth() - getPaddingRight() - mVisibleIcon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setShowing(!mShowing);
            }
            // Every event in the strip is consumed, so only ACTION_UP toggles and the other events
            // do not move the cursor.
            return true;
        }
        return false;
    }
}
